package com.ibm.vse.cics2ws.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Contains an image (the "Logo" image) which
 * will be displayed more intelligent than
 * via "drawImage", but using gradients composites and 
 * (drop) shadow like effects.
 */
public class ImagePanel extends JPanel {
	public static final String copyright_notice = "Licensed Materials - Property of Acme 5686-CF8 (C) Copyright Acme Inc. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";
	private final BufferedImage  bufferedImage;
	
	/** offset to the image border in pixel */
	private final int GRADIENT_WIDTH = 20;
	/**
	 * Regular gradients will range from 1 (no alpha) to 0.0 (completely transparent),
	 * but some part of the image will start from <code>FIRST_STEP_ALPHA</code>
	 * to enrich the shadow like effect.
	 */
	private final float FIRST_STEP_WIDTH_PERCENTAGE = 0.8f;
	/**
	 * The alpha to use for the first part of the gradient.
	 * 
	 * @see #FIRST_STEP_WIDTH_PERCENTAGE
	 */
	private final float FIRST_STEP_ALPHA = 0.9f; 

	/**
	 * Direction codes for createGradientMask. The named start side gets startAlpha.
	 */
	private final int TOP_TO_BOTTOM = 1;
	private final int BOTTOM_TO_TOP = 2;
	private final int LEFT_TO_RIGHT = 3;
	private final int RIGHT_TO_LEFT = 4;
	
	/**
	 * Creates a new border effect image
	 * out of the given image.
	 * 
	 * @param image the image to display; must be fully loaded
	 */
	public ImagePanel(Image image) {
		// The image must be fully loaded. An unknown size returns -1, and the BufferedImage
		// constructor rejects it.
		int imageW = image.getWidth(this);
		int imageH = image.getHeight(this);
        
		// create buffered image to paint direct to for efficiency
		bufferedImage = new BufferedImage(imageW, imageH, 
						BufferedImage.TYPE_INT_ARGB);
		
		// paint image on buffer
		Graphics imageGraphics = bufferedImage.getGraphics();
		imageGraphics.drawImage(image, 0, 0, this);

		// create alpha mask
		final BufferedImage alphaMask = new BufferedImage(imageW, imageH, BufferedImage.TYPE_INT_ARGB);
		
		// create the masks for each side
		BufferedImage topMask = createGradientMask(imageW, 16, 
				BOTTOM_TO_TOP, 0.0f, FIRST_STEP_ALPHA);
		// The 16-pixel bands plus the 4-pixel border strips below must add up to GRADIENT_WIDTH
		// (20). Otherwise the bottom and right bands would not meet their border strips.
		BufferedImage leftMask = createGradientMask(16, imageH,
				RIGHT_TO_LEFT, 0.0f, FIRST_STEP_ALPHA);
		BufferedImage bottomMask = createGradientMask(imageW, 16, 
				TOP_TO_BOTTOM, 0.0f, FIRST_STEP_ALPHA);
		BufferedImage rightMask = createGradientMask(16, imageH,
				LEFT_TO_RIGHT, 0.0f, FIRST_STEP_ALPHA);

		// paint the masks on the alphaMask
		alphaMask.getGraphics().drawImage(topMask, 0, 4, this);
		alphaMask.getGraphics().drawImage(leftMask, 4, 0, this);
		// With DstOut, mask alpha 1 removes the image and alpha 0 keeps it. Top edge: y 0..3 goes
		// from 1.0 to 0.9, and y 4..19 from 0.9 to 0. For example, y=12 has mask alpha about 0.45,
		// so the image keeps about 55% of its alpha.
		alphaMask.getGraphics().drawImage(bottomMask, 0, imageH - GRADIENT_WIDTH, this);
		alphaMask.getGraphics().drawImage(rightMask, imageW - GRADIENT_WIDTH, 0, this);

		// wrap the whole image with a border
		BufferedImage borderTopMask = createGradientMask(imageW, 4,
						BOTTOM_TO_TOP, FIRST_STEP_ALPHA, 1.0f);
		BufferedImage borderLeftMask = createGradientMask(4, imageH,
						RIGHT_TO_LEFT, FIRST_STEP_ALPHA, 1.0f);
		BufferedImage borderBottomMask = createGradientMask(imageW, 4,
						TOP_TO_BOTTOM, FIRST_STEP_ALPHA, 1.0f);
		BufferedImage borderRightMask = createGradientMask(4, imageH,
						LEFT_TO_RIGHT, FIRST_STEP_ALPHA, 1.0f);
		// These strips are drawn with the default source-over rule. Where strips or bands overlap,
		// mostly at the corners, their alphas combine and fade more.
		alphaMask.getGraphics().drawImage(borderTopMask, 0, 0, this);
		alphaMask.getGraphics().drawImage(borderLeftMask, 0, 0, this);
		alphaMask.getGraphics().drawImage(borderBottomMask, 0, imageH - 4, this);
		alphaMask.getGraphics().drawImage(borderRightMask, imageW -4, 0, this);

		// apply the alpha mask on the image
		applyAlphaMask(alphaMask, bufferedImage, imageW, imageH);
		bufferedImage.flush();
	}
	
	/**
	 * Creates a BufferedImage with a matching gradient mask.
	 * 
	 * @param startAlpha alpha to start the gradient from
	 * @param endAlpha alpha to end gradient to
	 * @return image with gradient
	 */
	private BufferedImage createGradientMask(int width, int height, int direction, 
			float startAlpha, float endAlpha) {
		
		BufferedImage retImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = retImg.createGraphics();
		Color gradColorStart, gradColorEnd;
		// Colors are swapped for BOTTOM_TO_TOP and RIGHT_TO_LEFT so that startAlpha always lies at
		// the first side named by the direction. The color is always white; only its alpha matters
		// for the mask.
		if ((direction == TOP_TO_BOTTOM) || (direction == LEFT_TO_RIGHT)) {
			gradColorStart = new Color(1f, 1f, 1f, startAlpha);
			gradColorEnd = new Color(1f, 1f, 1f, endAlpha);
		} else {
			// direction is bottom to top or right to left
			gradColorStart = new Color(1f, 1f, 1f, endAlpha);
			gradColorEnd = new Color(1f, 1f, 1f, startAlpha);
		}
		GradientPaint gradientMask;
		
		// The gradient spans exactly the image height or width, from 0 to the far edge.
		if ((direction == TOP_TO_BOTTOM) || (direction == BOTTOM_TO_TOP)) {
			gradientMask = new GradientPaint(0.0f, 0.0f, gradColorStart, 0.0f, height, gradColorEnd);
		} else {
			gradientMask = new GradientPaint(0.0f, 0.0f, gradColorStart, width, 0.0f, gradColorEnd);
		}

		
		
		g2d.setPaint(gradientMask);
		g2d.fill(new Rectangle2D.Double(0, 0, width, height));
		// remember to release everything
		g2d.dispose();
        retImg.flush();
		return retImg;
	}
	
	/**
	 * Draws the logo image with a semi-transparent alpha mask
	 * for smoothening borders to the target.
	 * 
	 * @param g the graphics to paint on
	 */
	@Override
	protected void paintComponent(Graphics g) {
        // Draws at the origin without scaling. The preferred size matches the image, so nothing is
        // clipped or stretched.
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D)g.create();
		g2d.setRenderingHint(
				RenderingHints.KEY_TEXT_ANTIALIASING, 
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		
        // then draw the overlay image
        g2d.drawImage(bufferedImage, null, null);
		// remember to release everything
		g2d.dispose();
	}
	
	/**
	 * This method is to apply the ALPHA part of an alpha mask on an image.
	 * <p>
	 * Note: It is assumed that both images have the same size.
	 * 
	 * @param alphaMask this image is used to create the alpha data
	 * @param image the image to set the new alpha data
	 */
	private void applyAlphaMask(BufferedImage alphaMask, BufferedImage image, 
			int width, int height) {
		Graphics2D g2d = image.createGraphics();
        // DstOut keeps the destination scaled by (1 - mask alpha); the mask's color is ignored.
        g2d.setComposite(AlphaComposite.DstOut); // inverted alpha
        g2d.drawImage(alphaMask, null, 0, 0); 
        // remember to release everything
        g2d.dispose();
	}
	
	/**
	 * 
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		// The size is fixed to the image, so layouts give the panel room for the whole image.
		return new Dimension(bufferedImage.getWidth(),
				bufferedImage.getHeight());
	}
}
