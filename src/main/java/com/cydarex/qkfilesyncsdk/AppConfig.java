package com.cydarex.qkfilesyncsdk;

/**
 * 文件同步SDK应用基本配置对象
 */
public final class AppConfig {

    /**
     * Singleton object
     */
    private static AppConfig instance = new AppConfig();

    /**
     * application key
     */
    private String appKey = null;

    /**
     * 文件上传的服务地址
     */
    private String serverUrl = null;

    /**
     * 应用鉴权信息
     */
    private String token = null;

    /**
     * 服务端的上传目录
     */
    private String uploadPath = "/";

    /**
     * AppConfig instance
     * 
     * @return AppConfig singleton object
     */
    public static AppConfig getInstance() {
        // Created eagerly when the class loads, so this never returns null.
        return instance;
    }

    /**
     * Set application key
     * 
     * @param id
     *            application key
     */
    public final void setAppKey(String id) {
        // No checks: null or empty values are kept as they are.
        appKey = id;
    }

    /**
     * Get application key
     * 
     * @return application key
     */
    public final String getAppKey() {
        return appKey;
    }

    /**
     * Set upload server url
     * 
     * @param id
     *            upload server url
     */
    public final void setServerUrl(String id) {
        serverUrl = id;
    }

    /**
     * Get upload server url
     * 
     * @return upload server url
     */
    public final String getServerUrl() {
        return serverUrl;
    }

    /**
     * Set auth token
     * 
     * @param id
     *            auth token
     */
    public final void setToken(String id) {
        token = id;
    }

    /**
     * Get auth token
     * 
     * @return auth token
     */
    public final String getToken() {
        return token;
    }

    /**
     * Get the server directory that uploads go to
     *
     * @return upload path
     */
    public final String getUploadPath() {
        return uploadPath;
    }
}
