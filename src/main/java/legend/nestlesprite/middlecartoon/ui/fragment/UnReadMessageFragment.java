/*
 * Message list that asks for status 1 instead of -1.
 */
package legend.nestlesprite.middlecartoon.ui.fragment;

public class UnReadMessageFragment extends AllMessageFragment{
    @Override
    protected void initStatus() {
        mStatus = 1;
    }
}
