/*
 * Name and url pair, read only through its getters.
 */
package com.torrolio.jiakaomiji.model;

public class SingData {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
