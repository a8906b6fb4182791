/*
 * Holds the temporary STS credentials, endpoint and bucket for one upload;
 * SettingActivity.uploadImg builds an OSSClient from the three credential fields and forms the
 * avatar URL from endpoint and bucket.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

/**
 * Temporary credentials and the place an avatar is uploaded to with the OSS SDK.
 */
public class AliOss {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String endpoint;
    private String bucket;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }
}
