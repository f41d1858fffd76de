// Stand-in for the Youdao SDK (com.youdao.sdk.common, not served here): the settings the
// translation screens pass to TranslateParameters.Builder for the spoken reading of a result.
// The stand-in translator gives no sound, so they change nothing.
package com.youdao.sdk.common;

public class Constants {

    private Constants() {
    }

    /** Spoken result as MP3. */
    public static final String SOUND_OUTPUT_MP3 = "mp3";

    /** Spoken result in a British English boy's voice. */
    public static final String VOICE_BOY_UK = "boy_uk";
}
