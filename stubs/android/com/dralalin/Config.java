// Stands in for com.dralalin.Config (dralalin file-storage SDK): the account key and the security
// policy and signature sent with each upload.
package com.dralalin;

public class Config {
    final String apiKey;
    final String policy;
    final String signature;

    public Config(String apiKey, String policy, String signature) {
        this.apiKey = apiKey;
        this.policy = policy;
        this.signature = signature;
    }
}
