/*
 * Holds the user's balance as a double.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

/**
 * The user's balance in yuan.
 */
public class UserWallet {
    private double money;

    public double getMoney() {
        return money;
    }
}
