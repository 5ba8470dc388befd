package ting.shu.reader;

public final class IgnoreFocusRunnable implements AudioSniffer.OnDoneListener {
    public final TingShuService service;

    @Override // ting.shu.reader.AudioSniffer.OnDoneListener
    public void run() {
        // The preference defaults to false, so the flag passed is true unless ignore_focus is set.
        service.getMediaController().sendCommand(new ServiceCommand(2, 0, 1, null), !AppDataUtils.getPreferenceBoolean("ignore_focus", false));
    }

    public IgnoreFocusRunnable(TingShuService tingShuService) {
        this.service = tingShuService;
    }
}
