/*
 * Lazily creates one shared DataSourceProvider on the first getInstance call, taking the class
 * lock only while the instance is still null.
 */
package com.solvafen.beatbox.datasource.remote;

public class DataSourceProvider {

    private static DataSourceProvider instance;

    private DataSourceProvider() {
    }

    public static DataSourceProvider getInstance() {
        if (instance == null)
            synchronized (DataSourceProvider.class) {
                if (instance == null) {
                    instance = new DataSourceProvider();
                }
            }
        return instance;
    }

    public void release() {
    }

}
