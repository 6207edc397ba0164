// Stands in for com.dralalin.StorageOptions (dralalin file-storage SDK): where the storage service
// keeps an uploaded file.
package com.dralalin;

public class StorageOptions {
    final String location;
    final String container;
    final String region;

    StorageOptions(Builder builder) {
        this.location = builder.location;
        this.container = builder.container;
        this.region = builder.region;
    }

    public static class Builder {
        private String location;
        private String container;
        private String region;

        public Builder location(String location) {
            this.location = location;
            return this;
        }

        public Builder container(String container) {
            this.container = container;
            return this;
        }

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public StorageOptions build() {
            return new StorageOptions(this);
        }
    }
}
