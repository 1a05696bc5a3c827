/*
 * Turns the raw HTTP reply of a login request into a SessionResponse. The body is parsed as a
 * protobuf LoginRsp and its error code and message are copied. On code 0 the RSA-encrypted token
 * is decrypted with the private key given to the constructor, and a TokenSession is built from it.
 * Any host addresses in the reply are added to the response as well. The callback framework calls
 * convertResponse, and SessionManager.saveServerList can later store the host lists held in the
 * result.
 */
package com.tencent.ibg.voov.livecore.protocol;

import com.tencent.ibg.livemaster.pb.PBAnonymousLogin;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.voov.livecore.qtx.HexUtils;
import com.tencent.ibg.voov.livecore.qtx.NetAddress;
import com.tencent.ibg.voov.livecore.qtx.utils.RsaUtil;

import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Abstract callback whose result type is SessionResponse; subclasses handle the converted result.
 * privateKey decrypts the token field, and accountType is set on the built session.
 */
public abstract class LoginCallback2 extends com.lzy.okgo.callback.AbsCallback<LoginCallback2.SessionResponse> {
    private PrivateKey privateKey;
    private int accountType;


    @Override
    public LoginCallback2.SessionResponse convertResponse(Response response) throws Throwable {
        return parseLoginResponse(response);
    }

    public LoginCallback2(PrivateKey privateKey, int accountType) {
        this.privateKey = privateKey;
        this.accountType = accountType;
    }


    public LoginCallback2.SessionResponse parseLoginResponse(Response response){
        LoginCallback2.SessionResponse sessionResponse;
        TokenSession tokenSession = new TokenSession();
        try {
            PBAnonymousLogin.LoginRsp loginRsp = new PBAnonymousLogin.LoginRsp();
            // The whole body is read and merged into the protobuf message; a missing body or
            // malformed bytes throw here and end in result 1001 below.
            loginRsp.mergeFrom(response.body().bytes());

            int result = loginRsp.ret.err_code.get();
            // The error message is copied for every server code, not only failures; the session
            // details below are filled only when the code is 0.
            sessionResponse = new LoginCallback2.SessionResponse(result);
            sessionResponse.setErrorMessage( loginRsp.ret.err_info.get());
            if(result==0) {
                // The token comes encrypted for the key pair whose private half was given to the
                // constructor; its plaintext is read as a String and passed through
                // HexUtils.fromHex before it is stored.
                byte[] token = RsaUtil.decryptWithPrivateKey( loginRsp.encrypted_token.get().toByteArray(), privateKey);
                tokenSession.setToken(HexUtils.fromHex(new String(token)));
                // expire_time is counted as seconds from now: 3600 becomes the current epoch
                // millis plus 3,600,000, giving an absolute deadline that TokenSession.isValid
                // compares with the clock.
                tokenSession.setExpireTime(loginRsp.expire_time.get() * 1000L + System.currentTimeMillis());
                tokenSession.setUin(loginRsp.uid.get());
                tokenSession.setOpenId( loginRsp.openid.get());
                // An account type of 0 is stored as 100, and TokenSession.isVisitor counts both as
                // visitor.
                tokenSession.setAccountType(accountType!=0?accountType:100);
                tokenSession.setPublicKey(HexUtils.fromHex(loginRsp.public_key.get()));

                List<String> qtxList = loginRsp.qtx_host_list.get();
                List<String> apiList = loginRsp.host_list.get();

                if(!CollectionUtil.isNullOrEmpty(qtxList)){
                    for(String e:qtxList){
                        NetAddress address = new NetAddress();
                        // Entries that parseIPString rejects are dropped without notice, so
                        // qtxHosts can be shorter than the server list; API hosts are kept as raw
                        // strings with no checks.
                        if(address.parseIPString(e)){
                            sessionResponse.qtxHosts.add(address);
                        }
                    }
                }
                if(!CollectionUtil.isNullOrEmpty(apiList)){
                    for(String x:apiList){
                        sessionResponse.apiHosts.add(x);
                    }
                }

                // A server code of 0 is still replaced by -80003 when the built session fails
                // isValid, for example an empty token, a uid of 0 or an expire_time of 0 or less;
                // the session is attached either way.
                if(!tokenSession.isValid()){
                    sessionResponse.setResultCode(-80003);
                }
                sessionResponse.setTokenSession(tokenSession);
                sessionResponse.setNewUser(loginRsp.is_new_user.get());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, whether from parsing, decryption or hex decoding, replaces the result
            // with code 1001, with no message, hosts or session.
            sessionResponse = new LoginCallback2.SessionResponse(1001);
        }
        // Runs on both the success path and the exception path, after the body has been consumed.
        response.close();
        return sessionResponse;
    }


    /**
     * Result of one login call: the result code (0 on success), the server message, the parsed
     * host lists and, on success, the TokenSession. The fields are package-private, so
     * SessionManager.saveServerList reads the host lists directly.
     */
    public static class SessionResponse {
        int resultCode;

        String errorMessage;

        protected void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        /**
         * Both lists start empty, so callers see empty lists rather than null when login failed or
         * the server sent no hosts.
         */
        ArrayList<NetAddress> qtxHosts = new ArrayList<>();
        ArrayList<String> apiHosts = new ArrayList<>();
        TokenSession tokenSession ;

        boolean isNewUser = false;

        public void setTokenSession(TokenSession tokenSession) {
            this.tokenSession = tokenSession;
        }

        public int getResultCode() {
            return resultCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public boolean isNewUser() {
            return isNewUser;
        }

        public void setNewUser(boolean newUser) {
            isNewUser = newUser;
        }

        public SessionResponse(int result) {
            this.resultCode = result;
        }

        /**
         * Only the code and the session are printed, and TokenSession.toString itself leaves out
         * the token bytes.
         */
        @Override
        public String toString() {
            return "SessionResponse{" +
                    "result=" + resultCode +
                    ", mTokenSession=" + tokenSession +
                    '}';
        }
    }
}
