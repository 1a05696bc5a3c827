// Stand-in for the client exception of Tencent Cloud's COS XML SDK (com.tencent.cos.xml), which is
// not published.
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {

    public CosXmlClientException(String message) {
        super(message);
    }
}
