/*
 * Copies an upload-config response into plain fields: id, version, fragment size, a winner speed
 * threshold, an HTTPS flag, a region and an ordered endpoint list. The fields are package-private,
 * so the dispatcher in this package reads fragmentSize and httpsEnabled directly.
 */
package com.tencent.livemaster.business.shortvideo.publish.videoupload.impl;

import com.tencent.ibg.livemaster.pb.PBBizUpload;

import java.util.ArrayList;
import java.util.List;

public class CosUploadConfig {

    String configId;

    int configVersion;

    /**
     * In kilobytes: the dispatcher multiplies it by 1024 to get the chunk size in bytes.
     */
    int fragmentSize;

    int winnerSpeed;

    boolean httpsEnabled;

    String regionName;

    /**
     * Order matters, because the dispatcher sends part n to the endpoint at index n-1.
     */
    List<EndPoint> endPoints = new ArrayList<>();

    public String getConfigId() {
        return configId;
    }

    public int getConfigVersion() {
        return configVersion;
    }

    public int getWinnerSpeed() {
        return winnerSpeed;
    }

    public String getRegionName() {
        return regionName;
    }

    public List<EndPoint> getEndPoints() {
        return endPoints;
    }

    public class EndPoint {
        String name;
        String domain;
        String regionName;

        public String getDomain() {
            return domain;
        }
    }

    public CosUploadConfig(PBBizUpload.CosUploadRsp rsp) {
        configId = rsp.config_id.get();
        configVersion = rsp.config_version.get();
        fragmentSize = rsp.fragment_size.get();
        winnerSpeed = rsp.winner_speed.get();
        // Only the exact lowercase string "https" sets the flag. "HTTPS", "http" or null all leave
        // it false.
        httpsEnabled = "https".equals(rsp.conn_protocal.get());
        regionName = rsp.region_name.get();

        List<PBBizUpload.CosUploadEndPointInfo> rspEndPointsList = rsp.endpoints.get();
        // A null list leaves endPoints empty rather than null.
        if (rspEndPointsList != null) {
            for (PBBizUpload.CosUploadEndPointInfo rspEndPoint : rspEndPointsList) {
                EndPoint endPoint = new EndPoint();

                endPoint.name = rspEndPoint.name.get();
                endPoint.domain = rspEndPoint.domain.get();
                endPoint.regionName = rspEndPoint.region_name.get();

                endPoints.add(endPoint);
            }
        }
    }
}
