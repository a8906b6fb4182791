/*
 * Event that carries WeChat's pay result from WXPayEntryActivity to the bus subscribers, unchanged
 * after construction.
 */
package legend.nestlesprite.middlecartoon.wxapi;

/**
 * WeChat's pay result on the bus: type is its errCode (0 paid), desc its errStr.
 */
public class WxPayCallBack {
    private int type;
    private String desc;

    public WxPayCallBack(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
