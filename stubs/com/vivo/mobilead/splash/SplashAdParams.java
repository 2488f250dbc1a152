// Stand-in for the vivo ad SDK's splash settings: only the title and description are kept.
package com.vivo.mobilead.splash;

public class SplashAdParams {
    final String title;
    final String desc;

    SplashAdParams(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public static class Builder {
        private String title;
        private String desc;

        public void setFetchTimeout(int timeoutMs) {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public SplashAdParams build() {
            return new SplashAdParams(title, desc);
        }
    }
}
