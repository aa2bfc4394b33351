/*
 * Stand-in for the Alipay SDK's environment switch (billing: the real SDK waits for Alipay's own
 * screens, which never answer here). It only remembers the environment chosen.
 */
package com.alipay.sdk.app;

public class EnvUtils {

    public enum EnvEnum {
        ONLINE, SANDBOX
    }

    private static EnvEnum env = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum value) {
        env = value;
    }
}
