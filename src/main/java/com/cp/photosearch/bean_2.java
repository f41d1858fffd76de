/*
 * Holds the parsed reply of the identity request: whether it succeeded and, inside the nested data
 * object, the access token text.
 */
package com.cp.photosearch;

/**
 * 身份请求的返回 (ApiService.get_Fans): success 和 data.accessToken
 */
public class bean_2 {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }
}
