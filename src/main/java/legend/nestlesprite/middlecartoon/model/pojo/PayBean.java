/*
 * Holds the payToken that the chosen payment SDK consumes to pay an order.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

/**
 * Payment data for an order: an Alipay order string, or WeChat's PayReq fields as JSON.
 */
public class PayBean {
    private String payToken;

    public String getPayToken() {
        return payToken;
    }
}
