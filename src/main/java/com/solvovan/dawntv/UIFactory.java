/*
 * Central store of app-wide styling values as static fields: opaque ARGB colors built from
 * literals, pixel sizes and colors read through Resource, typefaces, and a few plain text-size
 * numbers. The resource-backed fields are evaluated once, when the class is first loaded, so
 * Resource must be usable before any code touches UIFactory, as Helper.createLoadingPanel does
 * through GAP. Most fields are final; padding_more and the text-size fields at the end are plain
 * statics that any class can reassign.
 */
package com.solvovan.dawntv;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.sileria.android.Resource;

public class UIFactory {

	/**
	 * OR-ing this mask with a 24-bit RGB value makes it fully opaque: 0xFF000000 | 0x646464 =
	 * 0xFF646464.
	 */
	private static final int
        AlphaMask = 0xFF000000;

	/**
	 * background works out to 0xFF646464; the other colors here are written with full alpha
	 * already.
	 */
	public static final int
    background = (AlphaMask | 0x646464),

	black   = 0xFF000000,
    orange  = 0xFFCC5A01,
	gray    = 0xFF404040,
	green   = 0xFF4BD44B,
    yellow  = 0xFFEBD400,
	red     = 0xFFBD0000,
	white   = 0xFFFFFFFF;



    /**
     * Some entries are aliases (label is background, lime is selection, logopane is gray,
     * controlBorder is black), so they always hold the same values; editForeground, controlFG and
     * letterFG already include full alpha, so the mask leaves them 0xFFFFFFFF.
     */
    public static final int
            control        = (AlphaMask | 0x28323C),
            controlPressed = (AlphaMask | 0x32415A),

            compassLt   = (AlphaMask | 0x04A404),
            compassDk   = (AlphaMask | 0x016001),
            arrow       = (AlphaMask | 0xB5AA5D),

            needleLt    = (AlphaMask | 0xFF8700),
            needleDk    = (AlphaMask | 0xD50000),

            selection   = (AlphaMask | 0x4BD44B),

            label      = background,
            editBackground = (AlphaMask | 0x344657),
            editSelection  = (AlphaMask | 0x0A246A),
            editForeground = (AlphaMask | 0xFFFFFFFF),
            borderOut = (AlphaMask | 0xBBBBBB),
            borderIn  = (AlphaMask | 0x3E4958),
            borderLt  = (AlphaMask | 0xEFEFEF),
            borderDk  = (AlphaMask | 0x979797),
            darkBG    = (AlphaMask | 0x303030),
            lightBG   = (AlphaMask | 0xA0A0A0),
            dim       = (AlphaMask | 0xC8CDC8),
            labelTitle= (AlphaMask | 0xC8CD00),
            labelFG   = (AlphaMask | 0xA6A390),
            controlFG = (AlphaMask | 0xFFFFFFFF),
            controlBorder = black,
            line = (AlphaMask | 0x22C118),
            logopane=gray,
            lime = selection,
            letterBG = (AlphaMask | 0x008200),
            letterFG = (AlphaMask | 0xFFFFFFFF),

            blue   = AlphaMask | 0x2D8CED;

    /**
     * The cast to int truncates toward zero, e.g. 47.9 pixels becomes 47.
     */
    public static final int
			msgHeight    = (int)Resource.getDimension(R.dimen.msg_height),
			iconWidth    = (int)Resource.getDimension(R.dimen.icon_wd),
			iconHeight   = (int)Resource.getDimension(R.dimen.icon_hg),
			rowHeight    = (int)Resource.getDimension(R.dimen.row_hg);

    /**
     * Read once at class load and final, so later changes to these dimension resources, such as
     * after a configuration change, are not reflected here.
     */
    public static final int
            ONE    = Resource.getDimenSize(R.dimen.one),
            TWO    = Resource.getDimenSize(R.dimen.two),
			LESS   = Resource.getDimenSize(R.dimen.less),
			GAP    = Resource.getDimenSize(R.dimen.gap),
    		PAD    = Resource.getDimenSize(R.dimen.pad),
			MORE   = Resource.getDimenSize(R.dimen.more),
			xtra   = Resource.getDimenSize(R.dimen.xtra),
			border = Resource.getDimenSize(R.dimen.border),
			ruler  = Resource.getDimenSize(R.dimen.ruler),
			menuGrid = Resource.getDimenSize(R.dimen.menu_grid),
			menuCell = Resource.getDimenSize(R.dimen.menu_cell),
			menuIcon = Resource.getDimenSize(R.dimen.menu_icon),
    		thumb 	 = Resource.getDimenSize(R.dimen.thumb),
			MARGIN	 = Resource.getDimenSize(R.dimen.margin),

    // Font sizes sp to px
    	TEXT_HUGE      = Resource.getDimenSize(R.dimen.text_huge),
		TEXT_LARGE     = Resource.getDimenSize(R.dimen.text_large),
		TEXT_BIGGER    = Resource.getDimenSize(R.dimen.text_bigger),
		TEXT_BIG       = Resource.getDimenSize(R.dimen.text_big),
		TEXT_NORMAL    = Resource.getDimenSize(R.dimen.text_normal),
		TEXT_SMALL     = Resource.getDimenSize(R.dimen.text_small),
		TEXT_SMALLER   = Resource.getDimenSize(R.dimen.text_smaller),
		TEXT_TINY      = Resource.getDimenSize(R.dimen.text_tiny),
		TEXT_MICRO     = Resource.getDimenSize(R.dimen.text_micro),
		TEXT_NANO      = Resource.getDimenSize(R.dimen.text_nano)
		;

    /**
     * The plain and bold variants derive from the same sans-serif family.
     */
    public static final Typeface
    					font       = Typeface.SANS_SERIF,
						fontPlain = Typeface.create(font, Typeface.NORMAL),
						fontBold  = Typeface.create(font, Typeface.BOLD);


    		//  Colors
    public static final int
					light  = Resource.getColor(R.color.light),
					soft   = Resource.getColor(R.color.soft),
					silver = Resource.getColor(R.color.silver),
					dksilver = Resource.getColor(R.color.dksilver),
					dkgreen = 	Resource.getColor(R.color.dkgreen),
					btgray = Resource.getColor(R.color.btgray),
					mdgray = Resource.getColor(R.color.mdgray),
					ltgray = Resource.getColor(R.color.ltgray);

    /**
     * One ColorDrawable instance is shared by every user of graydiv, so a change to its bounds,
     * alpha or state is seen everywhere it is drawn.
     */
    public static final Drawable
					graydiv = new ColorDrawable(ltgray);

    /**
     * Not final, so it can be reassigned at runtime; the cast truncates like the sizes above.
     */
    public static int
    				padding_more = (int)Resource.getDimension(R.dimen.padding_more);

    /**
     * Alias of mdgray, so it carries that resource color.
     */
    public static final int
					viewport = mdgray;

    /**
     * Literal numbers rather than resource values, and not final, so any class can reassign them.
     */
    public static int
		textLarge=19,
		textNormal=15,
		textMedium=13,
		textSmall=12,
		textTiny=10;
}
