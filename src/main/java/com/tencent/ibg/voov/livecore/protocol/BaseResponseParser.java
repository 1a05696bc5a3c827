/*
 * Base OkGo callback whose converter turns each HTTP reply into a Result before onSuccess runs. On
 * a 2xx reply the body is parsed as BusinessRsp, and the server's err_code and err_info become the
 * code and message. An IOException while reading or parsing gives code 1001, and a non-2xx reply
 * uses the HTTP status as the code. Subclasses supply onSuccess and onError.
 */
package com.tencent.ibg.voov.livecore.protocol;

import com.lzy.okgo.callback.AbsCallback;
import com.tencent.ibg.livemaster.pb.PBBusiness;

import java.io.IOException;

import okhttp3.Response;

public abstract class BaseResponseParser extends AbsCallback<BaseResponseParser.Result> {

    @Override
    public Result convertResponse(Response response) throws Throwable {
        return parseResponse(response);
    }

    public Result parseResponse(Response response) {
        Result result;
        if (response.isSuccessful()) {
            PBBusiness.BusinessRsp rsp = new PBBusiness.BusinessRsp();
            try {
                rsp.mergeFrom(response.body().bytes());
                int code = rsp.ret.err_code.get();
                String errMsg = rsp.ret.err_info.get();
                result = new Result(code);
                result.setErrMsg(errMsg);
                result.setRsp(rsp);
            } catch (IOException e) {
                e.printStackTrace();
                result = new Result(1001);
            }

        } else {
            result = new Result(response.code());
        }
        // Closed after the body is consumed, on the success, IOException and non-2xx paths alike.
        response.close();
        return result;
    }

    /**
     * rsp is set only when parsing worked, so it is null for code 1001 and for HTTP status codes.
     */
    public static class Result {
        int code;
        String errMsg;
        PBBusiness.BusinessRsp rsp;

        public Result(int code) {
            this.code = code;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public PBBusiness.BusinessRsp getRsp() {
            return rsp;
        }

        public void setRsp(PBBusiness.BusinessRsp rsp) {
            this.rsp = rsp;
        }
    }
}
