/*
 * Holds a single int purchase flag with a plain getter and setter.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

public class IsBuy {
    private int isBuy;

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }
}
