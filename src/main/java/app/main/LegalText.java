/*
 * Exposes fixed Chinese labels for the privacy policy and the user agreement. They can be reached
 * through static getters or through a Kotlin-style Companion whose getters delegate to those
 * static getters.
 */
package app.main;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 *
 * 该类表示写入协议中的文字
 */
public final class LegalText {

    public static final Companion companion = new Companion(null);

    public static final String privacyPolicy;

    static {
            // Assigning userAgreement here, before its declaration, compiles because the
            // forward-reference rule only restricts reads. Each blank final gets its one
            // assignment in this block.
            privacyPolicy="隐私政策";
            userAgreement="用户协议";

    }
    public  static final String userAgreement;
    public static String unknownLabel="未知";



    public static final String getUserAgreement() {
        return userAgreement;
    }


    public static final String getPrivacyPolicy() {
        return privacyPolicy;
    }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final String getUserAgreement() {
            return LegalText.getUserAgreement();
        }

        @NotNull
        public final String getPrivacyPolicy() {
            return LegalText.getPrivacyPolicy();
        }
    }
}
