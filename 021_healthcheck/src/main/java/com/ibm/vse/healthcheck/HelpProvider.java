package com.ibm.vse.healthcheck;

/**
 * Shows the help pages of the folder help/ in the working directory in the help browser
 * chosen in the configuration (HEALTHCHECKER BROWSER).
 */
public class HelpProvider
{
    private VSEHealth application;

    /**
     * @param application the application whose configuration names the browser
     */
    public HelpProvider(VSEHealth application)
    {
        this.application = application;
    }

    /**
     * Shows the main help page.
     */
    public void displayHelp()
    {
        displayHelp(Constants.helpMain);
    }

    /**
     * Shows the what's new page.
     */
    public void displayWhatsNew()
    {
        displayHelp(Constants.helpWhatsNew);
    }

    /**
     * Shows the quick start page.
     */
    public void displayQuickStart()
    {
        displayHelp(Constants.helpQuickStart);
    }

    /**
     * Shows a help page.
     * @param file the name of the page in the help folder
     */
    public void displayHelp(String file)
    {
        String browser = application.getConfig().getValue("HEALTHCHECKER", "BROWSER");
        if (browser == null || browser.length() == 0)
        {
            HealthFrame frame = application.getHealthFrame();
            if (frame != null)
                frame.getStatusBar().setStatusText("Please select help browser (\"Help\"->\"Select help browser\").");
            return;
        }
        String sep = System.getProperty("file.separator");
        String url = System.getProperty("user.dir") + sep + "help" + sep + file;
        String[] cmdarray = { browser, url };
        try
        {
            Runtime.getRuntime().exec(cmdarray);
        }
        catch (Exception e)
        {
            System.out.println("Error: " + e);
            HealthFrame frame = application.getHealthFrame();
            if (frame != null)
                frame.getStatusBar().setStatusText("Help browser could not be started: " + e.getMessage());
        }
    }
}
