/* Stand-in for ShareSDK's ShortMessage platform (see cn.sharesdk.framework.Platform): its name. */
package cn.sharesdk.system.text;

public class ShortMessage {
    public static final String NAME = "ShortMessage";
}
