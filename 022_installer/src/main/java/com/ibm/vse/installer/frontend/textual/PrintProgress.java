package com.ibm.vse.installer.frontend.textual;

/**
 * Draws a bar by printing successive slices of progressStr, so the console shows it growing
 * without any cursor control.
 */
public class PrintProgress {

    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2005  All Rights Reserved.";

    protected String progressStr = "0%=============50%=============100%";

    protected int maxPos, actPos;

    protected long maxVal;

    public PrintProgress(long max) {
        this.maxVal = max;
        this.maxPos = progressStr.length();
        this.actPos = 0;
    }

    public void updateValue(long actVal) {
        // simple filter for divide by zero
        if (maxVal == 0)
            return;

        // The product is computed in long before the cast. With maxVal 100 and actVal 50, this
        // gives half of maxPos.
        int actPosVal = (int) ((actVal * maxPos) / maxVal);

        // Only moves forward, so a repeated or lower value prints nothing and no character is
        // printed twice.
        if (actPosVal > actPos) {
            String pout = this.progressStr.substring(actPos, actPosVal);
            System.out.print(pout);
            System.out.flush();
            actPos = actPosVal;
        }
    }

    public void finish() {
        // The rest of the bar is printed with the closing newline; an already full bar leaves an
        // empty rest, so only the newline is printed.
        String pout = this.progressStr.substring(actPos, maxPos);

        System.out.println(pout);
    }
}
