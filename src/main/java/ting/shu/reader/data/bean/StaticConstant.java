/*
 * Serializable holder for two boolean flags. Both are false in a new instance and can be changed
 * through the public fields or through the setters.
 */
package ting.shu.reader.data.bean;

import java.io.Serializable;

public class StaticConstant implements Serializable {
    public boolean rewardDialogShowed = false;
    public boolean reward = false;//是否打赏

    public StaticConstant(){}

    public boolean isReward() {
        return this.reward;
    }

    public boolean isRewardDialogShowed() {
        return this.rewardDialogShowed;
    }

    public void setReward(boolean reward) {
        this.reward = reward;
    }

    public void setRewardDialogShowed(boolean rewardDialogShowed) {
        this.rewardDialogShowed = rewardDialogShowed;
    }
}
