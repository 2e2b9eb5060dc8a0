/*
 * Lets a fragment pass its settings to the host as single strings, with separate calls for current
 * values and for originally loaded or saved values.
 */
package aldevik.raspicontrola0;

public interface SwitchesDataCommunicator {
    public void communicateSwSettings(String swStngs);
    public void communicatePnSettings(String pnStngs);
    public void communicatePrSettings(String prStngs);
    public void communicateOriginalSwSettings(String swStngs);
    public void communicateOriginalPnSettings(String pnStngs);
    public void communicateOriginalPrSettings(String prStngs);
}
