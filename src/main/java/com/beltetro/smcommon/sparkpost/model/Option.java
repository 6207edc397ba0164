/*
 * Request options holding only an IP pool name; Gson writes the field under the key ip_pool.
 */
package com.beltetro.smcommon.sparkpost.model;

public class Option
{
    private String ip_pool;

    public Option(String ip_pool) {
        this.ip_pool = ip_pool;
    }

    public String getIp_pool ()
    {
        return ip_pool;
    }

    public void setIp_pool (String ip_pool)
    {
        this.ip_pool = ip_pool;
    }

}
