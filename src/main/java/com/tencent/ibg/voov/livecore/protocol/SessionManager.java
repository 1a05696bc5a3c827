/*
 * Keeps the current login TokenSession in memory and in StoreManager keys through a single shared
 * instance. On API 18 and up, an RSA key pair held in the Android keystore under "ALIAS_VOOV"
 * encrypts the stored token; below that, the token is stored only Base64 encoded. setupKeys either
 * creates that key pair when the alias is absent or loads the stored session when it exists.
 * saveSession accepts only valid sessions, and loadSession returns the cached one or rebuilds it
 * from storage. The host lists from a login are also written to files, read back by loadServerList
 * and deleted by clearSession.
 */
package com.tencent.ibg.voov.livecore.protocol;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.RequiresApi;
import android.util.Base64;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.livecore.qtx.NetAddress;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.RsaUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class SessionManager {
    /**
     * The in-memory session; it is null until saveSession or loadSession sets it, and clearSession
     * resets it to null so the next loadSession rereads storage.
     */
    private TokenSession session;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * makes that construction happen once across threads.
     */
    private static class SingletonHolder{
        private static final SessionManager INSTANCE = new SessionManager();
    }

    public static SessionManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public void setupKeys(Context context){
        // hasKeyEntry also reports false on any keystore error, so a failing keystore leads to a
        // generation attempt here.
        boolean hasKeyEntry = hasKeyEntry();

        if (!hasKeyEntry) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // The keystore keeps the pair under its alias, so the returned KeyPair is not
                    // needed; a stored session is not loaded in this branch, and below API 18
                    // nothing happens at all.
                    generateKeyPair(context);
                }
            } catch (InvalidAlgorithmParameterException e) {
                Logger.wtf("HTTP_MODULE",e.getMessage());
                e.printStackTrace();
            } catch (NoSuchProviderException e) {
                Logger.wtf("HTTP_MODULE",e.getMessage());
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                Logger.wtf("HTTP_MODULE",e.getMessage());
                e.printStackTrace();
            }
        }else{
            // The stored session is read into memory only when the key already exists.
            loadSession();
        }
    }



    public void saveSession(TokenSession session){

        // Sessions that fail TokenSession.isValid are ignored completely, and neither memory nor
        // storage changes.
        if(session.isValid()){
            // Memory is updated before storage, so the in-memory session is replaced even when the
            // early returns below skip persisting it.
            this.session = session;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Below API 18 there is no keystore key, so the token is stored only Base64
                // encoded; loadSession decodes it the same way.
                StoreManager.putString("TOKEN", Base64.encodeToString(session.getToken(), Base64.DEFAULT));
            } else try {
                PublicKey publicKey = getKeystorePublicKey();
                // Without the keystore entry nothing is written, so stored values from an earlier
                // session remain.
                if (publicKey == null) {
                    return;
                }
                StoreManager.putString("TOKEN",Base64.encodeToString(RsaUtil.encryptWithPublicKey(session.getToken(),publicKey), Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // These keys are written only after TOKEN was stored, so a failed token step leaves
            // all of them at their old values.
            StoreManager.putInt("UIN",session.getUin());
            StoreManager.putString("OPEN_ID",session.getOpenId());
            StoreManager.putInt("ACCOUNT_TYPE",session.getAccountType());
            StoreManager.putLong("EXPIRE_TIME",session.getExpireTime());
            // An absent or empty public key leaves any earlier PUBLIC_KEY value in place.
            if(session.getPublicKey()!=null&&session.getPublicKey().length>0) {
                StoreManager.putString("PUBLIC_KEY", Base64.encodeToString(session.getPublicKey(), Base64.DEFAULT));
            }
        }
    }

    public TokenSession loadSession(){
        try {
            // A cached session is returned without reading storage, even when it is not valid.
            if(this.session!=null){
                return this.session;
            }
            // The new object is cached before the reads, so if a read throws, the fields not yet
            // reached keep their defaults and that object is still cached and returned.
            this.session = new TokenSession();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.session.setToken(Base64.decode(StoreManager.getString("TOKEN", ""),Base64.DEFAULT));
            }else
                this.session.setToken(decryptToken(StoreManager.getString("TOKEN", ""),getKeystorePrivateKey()));
            this.session.setUin(StoreManager.getInt("UIN",0));
            this.session.setOpenId(StoreManager.getString("OPEN_ID",""));
            this.session.setExpireTime(StoreManager.getLong("EXPIRE_TIME",0L));
            // A missing value reads as 0, which TokenSession.isVisitor counts as a visitor.
            this.session.setAccountType(StoreManager.getInt("ACCOUNT_TYPE",0));
            this.session.setPublicKey(Base64.decode(StoreManager.getString("PUBLIC_KEY",""),Base64.DEFAULT));
            // TokenSession.toString leaves out the token, so this log line holds no token bytes.
            Logger.info("HTTP_MODULE","loadToken:"+this.session.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.session;
    }







    /**
     * Creates an RSA pair inside the Android keystore under "ALIAS_VOOV", with a certificate valid
     * for 30 years from now; that certificate supplies the public key read by
     * getKeystorePublicKey.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private KeyPair generateKeyPair( Context context) throws InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException {

        Calendar start = new GregorianCalendar();
        Calendar end   = new GregorianCalendar();
        end   .add(Calendar.YEAR, 30);
        AlgorithmParameterSpec spec;

        // API 18 to 22 use KeyPairGeneratorSpec, which sets only alias, subject, serial and
        // validity. From API 23, KeyGenParameterSpec also fixes a 1024-bit size, the purposes, the
        // digests and PKCS#1 paddings, matching the PKCS1Padding cipher in decryptToken.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias("ALIAS_VOOV")
                .setSubject(new X500Principal("CN=ALIAS_VOOV"))
                .setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        }else{
            spec = new KeyGenParameterSpec.Builder(
                    "ALIAS_VOOV",
                    KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_SIGN)
                    .setKeySize(1024)
                    .setUserAuthenticationRequired(false)
                    .setCertificateSubject(new X500Principal("CN=ALIAS_VOOV"))
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA1)
                    .setCertificateNotBefore(start.getTime())
                    .setCertificateNotAfter(end.getTime())
                    .setSignaturePaddings("PKCS1")
                    .setEncryptionPaddings("PKCS1Padding").build();
        }

        // The provider name sends generation into the keystore, which saves the pair under the
        // alias named in the spec.
        KeyPairGenerator instance = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        instance.initialize(spec);
        return instance.generateKeyPair();
    }

    public boolean hasKeyEntry(){
        boolean hasEntry = false ;
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                // The keystore must be loaded before any query; the null argument means no stream
                // or password, which is how the Android keystore is opened.
                keyStore.load(null);
                // Any of the caught exceptions leaves hasEntry false.
                hasEntry = keyStore.getEntry("ALIAS_VOOV", null) != null;
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (UnrecoverableEntryException e) {
                e.printStackTrace();
            }
        return hasEntry;
    }


    /**
     * Returns null when the alias is absent, when it holds something other than a private key
     * entry, or when any keystore call fails; the key is taken from the entry's certificate.
     */
    private PublicKey getKeystorePublicKey(){
        PublicKey publicKey = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyStore.Entry entry = keyStore.getEntry("ALIAS_VOOV", null);
            if (entry == null) {
                return null;
            }

            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                return null;
            }
            publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
        }
        return publicKey;
    }


    /**
     * Same lookup as getKeystorePublicKey, with the same null cases.
     */
    private PrivateKey getKeystorePrivateKey(){
        PrivateKey privateKey =null ;
        try {

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyStore.Entry entry = keyStore.getEntry("ALIAS_VOOV", null);
            if (entry == null) {
                return null;
            }

            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                return null;
            }
            // loadSession uses this key to decrypt the stored token, and a null here makes that
            // decryption throw.
            privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
        }
        return privateKey;
    }


    /**
     * Only UIN, ACCOUNT_TYPE and TOKEN are reset, while OPEN_ID, EXPIRE_TIME and PUBLIC_KEY stay
     * stored. A later loadSession then reads uin 0, which fails isValid. The host list files are
     * removed from the app files directory, and the keystore key pair is kept.
     */
    public void clearSession(){
        this.session = null;
        StoreManager.putInt("UIN",0);
        StoreManager.putInt("ACCOUNT_TYPE",0);
        StoreManager.putString("TOKEN","");
        FileUtil.deleteFile(new File(FileUtil.getAppFilesDir(AppContext.getContext()), "QTX_IP_LIST"));
        FileUtil.deleteFile(new File(FileUtil.getAppFilesDir(AppContext.getContext()), "API_IP_LIST"));

    }




    /**
     * Reverses the Base64 step of saveSession, then decrypts with RSA/ECB/PKCS1Padding using the
     * given private key.
     */
    private byte[] decryptToken(String txt, PrivateKey key) throws Exception {
        //decode the base64 string
        byte[] input = Base64.decode(txt,  Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(input);
    }

    /**
     * Both lists are written as serialized objects into the app files directory, where
     * clearSession deletes them; only the QTX list has a loader below.
     */
    public void saveServerList(LoginCallback2.SessionResponse sessionResponse){
        String path = FileUtil.getAppFilesDir(AppContext.getContext());
        Logger.info("HTTP_MODULE","saveServerList into " + path);
        FileUtil.saveObject(sessionResponse.qtxHosts, new File(path, "QTX_IP_LIST"));
        FileUtil.saveObject(sessionResponse.apiHosts, new File(path, "API_IP_LIST"));
    }
    public ArrayList<NetAddress> loadServerList(){
        // The cache directory is read first, with the files directory that saveServerList writes
        // to as the fallback; if both reads yield null, null is returned.
        ArrayList<NetAddress> NetAddresses = (ArrayList<NetAddress>) FileUtil.readObject(new File(AppContext.getContext().getCacheDir(), "QTX_IP_LIST"));
        if(NetAddresses==null){
            String path = FileUtil.getAppFilesDir(AppContext.getContext());
            Logger.info("HTTP_MODULE","loadServerList from " + path);
            NetAddresses = (ArrayList<NetAddress>) FileUtil.readObject(new File(path, "QTX_IP_LIST"));

        }

        return NetAddresses;
    }

    /**
     * Unknown codes, including 0, map to "visitor", in line with TokenSession.isVisitor.
     */
    public static String getLoginTypeName(int loginType){
        switch (loginType) {
            case 100:
                return "visitor";
            case 1:
                return "wechat";
            case 2:
                return "fb";
            case 3:
                return "gp";
            case 4:
                return "phone";
            default:
                return "visitor";

        }
    }


}
