/*
 * Builds an analytics event whose custom attributes describe a screen size.
 */
package co.syvizo.m.application.environment;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class UnsupportedScreenSizeEvent extends AnswersEventBase
{
    /**
     * Adds four attributes; the last one's key combines support and folder, so resFolder sw600dp
     * with isSupported false gives the key NS on sw600dp holding the device value.
     */
    public UnsupportedScreenSizeEvent(String resFolder, String device, String window, boolean isSupported)
    {
        super(UnsupportedScreenSizeEvent.class);

        //res folder
        putCustomAttribute("ResFolder", resFolder);

        //device size
        putCustomAttribute("DensityPixel", device);

        //window size
        putCustomAttribute("Pixel", window);

        //combined
        putCustomAttribute((isSupported)? "S on " + resFolder : "NS on " + resFolder, device);
    }

    @Override
    public int getSendProbability()
    {
        return 100;
    }
}
