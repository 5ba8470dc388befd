/*
 * Event that carries a background color and a text color as plain ints, exposed both as public
 * fields and through getters and setters.
 */
package ting.shu.reader.data.event;

public class NotifyColorEvent extends BaseEvent {

    /**
     * The constructor always assigns both fields, so these -1 initial values are replaced before
     * any caller can read them.
     */
    public int bgColor = -1;
    public int txtColor = -1;

    public NotifyColorEvent(int bgColor, int txtColor) {
        this.bgColor = bgColor;
        this.txtColor = txtColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getTxtColor() {
        return txtColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setTxtColor(int txtColor) {
        this.txtColor = txtColor;
    }

}
