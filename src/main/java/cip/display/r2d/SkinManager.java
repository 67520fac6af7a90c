/*
 * Holds the fixed screen geometry, colours, image paths, animations and fonts for a 320 by 234
 * pixel display, and builds cached style objects from them. init runs five steps in order: it
 * loads the shared images, then the animations (one of which reuses a loaded image), then the
 * fixed fonts and the fonts configured by the skin property. It then creates four touch groups
 * under the root window and paints the screen buffer with an optional centred splash image.
 * getStyle hands out one Action per style class and index; createStyle builds it, and a Hashtable
 * keyed by StyleKey keeps it, matching keys on class and index. release disposes the animations,
 * windows, images, fonts and cached styles and nulls the fields, so it only fits after a completed
 * init. All state is static and shared by every caller.
 */
package cip.display.r2d;

import cip.l10n.SkinProperty;
import cip.props.PropertyException;
import app.sys.SystemManager;
import cip.collections.util.ResourceLoader;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Static initializers run in declaration order, so every Rect built from another Rect, such as
 * REGION_MENU_ITEM_COPY, REGION_STATUS_WINDOW, REGION_SOFTKEY_RIGHT and REGION_SOFTKEY_BAR, has to
 * stay below the one it reads.
 */
public final class SkinManager {

	/**
	 * Maps each StyleKey to the Action built for it; getStyle fills it on the first request for a
	 * key and release empties it. Hashtable accepts no null keys or values.
	 */
	private static final Hashtable skinCache = new Hashtable();

	/**
	 * An int holding the character code of 'S', which is 83.
	 */
	private static final int SIZE_FLAG_NONE = 'S';

	public static final boolean FLAG_LAYOUT_CHECK = true;

	public static final boolean FLAG_ENABLED = true;

	public static final boolean FLAG_SHOW_SPLASH = true;

	public static final boolean FLAG_DRAW_BORDERS = true;

	/**
	 * The screen buffer's size; paint's splash centring and the y of softKeyRegions both read
	 * these two values.
	 */
	private static final int SCREEN_WIDTH = 320;

	private static final int SCREEN_HEIGHT = 234;

	public static final int LINE_THICKNESS = 2;

	public static final boolean FLAG_SHOW_CURSOR = true;

	public static final boolean FLAG_SHOW_TICKER = true;

	/**
	 * Size 12, shared by the italic Unicode font and the small monospace font that loadFonts
	 * creates.
	 */
	public static final int FONT_SIZE_NORMAL = 12;

	public static final boolean FLAG_SHOW_SOFTKEYS = true;

	public static final int PADDING_SMALL = 4;

	public static final int ROW_HEIGHT = 20;

	/**
	 * LINE_THICKNESS (2) plus 3 gives 5 pixels; MARGIN below doubles it to 10.
	 */
	public static final int SPACING = LINE_THICKNESS + 3;

	public static final int MARGIN = SPACING * 2;

	public static final String DISPLAY_MODE = "320x212x12";

	public static final int COLOR_SOFT_GRAY = 0x9988AA;

	public static final int ZERO_OFFSET = 0;

	public static final int COLOR_LIGHT_BG = 0xCCBBCC;

	public static final int COLOR_LIGHTER_BG = 0xDDDDEE;

	public static final int ZERO_INSET = 0;

	/**
	 * Refers to COLOR_SOFT_GRAY instead of holding its own literal, so the two always carry the
	 * same value.
	 */
	public static final int COLOR_SOFT_GRAY_ALT = COLOR_SOFT_GRAY;

	public static final Color COLOR_BORDER = new Color(255, 153, 152, 170);

	public static final Color COLOR_TEXT_DEFAULT = Color.BLACK;

	public static final Color COLOR_HIGHLIGHT = new Color(255, 204, 187, 204);

	public static final Color COLOR_SHADOW = new Color(255, 221, 221, 238);

	public static final Color COLOR_TEXT_DISABLED = Color.BLACK;

	public static final Color COLOR_ACCENT = new Color(255, 153, 136, 170);

	/**
	 * Twice PADDING_SMALL gives 8 pixels; SHADOW_OFFSET below is PADDING_SMALL + 1 = 5.
	 */
	public static final int CORNER_RADIUS = PADDING_SMALL * 2;

	public static final int SHADOW_OFFSET = PADDING_SMALL + 1;

	private static final int ICON_SIZE = 18;

	private static final int SMALL_ICON_SIZE = 18;

	private static final int LABEL_HEIGHT = 20;

	private static final int TITLE_HEIGHT = 22;

	private static final int ICON_BOX_WIDTH = 39;

	/**
	 * Defined from TITLE_HEIGHT (22), so the bar and the title keep one height.
	 */
	public static final int BAR_HEIGHT = TITLE_HEIGHT;

	public static final int SIDE_PANEL_WIDTH = 130;

	public static final Point ORIGIN_SOFTKEY_TOP = new Point(300, 2);

	// Layout constants
	static final int ITEM_GAP = 10;

	static final int ITEM_PAD = 2;

	private static final int HEADER_HEIGHT = 22;

	/**
	 * Five tabs of this width fill the 320-pixel width exactly; the static block that fills
	 * softKeyRegions steps by it.
	 */
	private static final int TAB_WIDTH = 64;

	/**
	 * Height of each of the eight line rows; ROW_2_Y to ROW_8_Y each add it to the row above.
	 */
	private static final int ITEM_HEIGHT = 21;

	private static final int LINE_HEIGHT = 22;

	private static final int FULL_WIDTH = 320;

	private static final int BORDER_THICK = 2;

	private static final int NO_OFFSET = 0;

	/**
	 * Top of the softkey row. The eighth line row ends exactly here, since 22 + 8 × 21 = 190.
	 */
	private static final int SOFTKEY_Y = 190;

	/**
	 * Width of the line panel and of REGION_STATUS_WINDOW; REGION_TITLE_CLOCK starts BORDER_THICK
	 * to its left, at 260.
	 */
	private static final int BODY_WIDTH = 262;

	private static final int BODY_HEIGHT = 168;

	private static final int ZERO_ORIGIN_X = 0;

	private static final int ZERO_ORIGIN_Y = 0;

	private static final int BODY_HEIGHT_ALT = 168;

	public static final int MARGIN_LEFT = 15;

	private static final int SMALL_HEIGHT = 14;

	private static final int ROW_ITEM_HEIGHT = 21;

	private static final int WIDTH_ALT = 320;

	private static final int ONE_PIXEL = 1;

	private static final int CALLER_ID_WIDTH = 139;

	private static final int BAR_ITEM_HEIGHT = 21;

	private static final int CALLER_ID_X = 160;

	private static final int ONE_PIXEL_INSET = 1;

	private static final int SOFTKEY_RIGHT_X = 301;

	private static final int MENU_ITEM_WIDTH = 158;

	private static final int MENU_ITEM_HEIGHT = 21;

	private static final int ONE_PIXEL_OFFSET = 1;

	private static final int ONE_PIXEL_EDGE = 1;

	private static final int ONE_PIXEL_GAP = 1;

	private static final int TASK_ITEM_HEIGHT = 21;

	private static final int SURFACE_WIDTH = 320;

	private static final int ONE_PIXEL_LEFT = 1;

	private static final int ONE_PIXEL_TOP = 1;

	private static final int TEXT_WIDTH_MAX = 299;

	private static final int PROMPT_HEIGHT = 21;

	private static final int SOFTKEY_RIGHT_X_ALT = 301;

	private static final int ONE_PIXEL_BORDER = 1;

	private static final int TWO_PIXEL = 2;

	private static final int CLOCK_WIDTH = 60;

	private static final int CLOCK_HEIGHT = 21;

	private static final int WIDE_TEXT_WIDTH = 260;

	private static final int BODY_TOP_HEIGHT = 169;

	private static final int SHADOW_THICK = 2;

	/**
	 * Width of the mode window and the title underline; REGION_SOFTKEY_CENTER ends at this x and
	 * REGION_SOFTKEY_ICON_RIGHT starts at it.
	 */
	private static final int CONTENT_WIDTH = 298;

	private static final int CONTENT_HEIGHT = 168;

	private static final int ICON_MARGIN = 15;

	private static final int ZERO_X = 0;

	private static final int SOFTKEY_ICON_X = 278;

	private static final int ZERO_Y = 0;

	private static final int TEXT_X = 37;

	private static final int ZERO_W = 0;

	private static final int TEXT_WIDTH = 259;

	private static final int TITLE_ROW_HEIGHT = 22;

	private static final int LABEL_MARGIN = 15;

	private static final int LABEL_ROW_HEIGHT = 22;

	private static final int SUBPANEL_HEIGHT = 146;

	private static final int SUBPANEL_WIDTH = 283;

	public static final int BORDER_SIZE = 5;

	private static final int TOP_PANEL_HEIGHT = 72;

	private static final int TOP_PANEL_WIDTH = 262;

	private static final int SOFTKEY_HEIGHT = 22;

	private static final int HALF_PANEL_HEIGHT = 75;

	private static final int FULL_CONTENT_WIDTH = 298;

	private static final int ROW_TALL_HEIGHT = 26;

	private static final int MENU_ICON_X = 15;

	private static final int ZERO_PAD = 0;

	/**
	 * 22 + 2 + 0 = 24: the underline starts two pixels below the header.
	 */
	private static final int UNDERLINE_Y = HEADER_HEIGHT + TWO_PIXEL + ZERO_PAD;

	private static final int HEADER_ICON_HEIGHT = 26;

	private static final int MENU_NUMBER_X = 43;

	private static final int TWO_PIXEL_ALT = 2;

	private static final int SMALL_ICON_HEIGHT = 18;

	private static final int SMALL_ROW_HEIGHT = 20;

	private static final int MENU_ROW_Y = 43;

	private static final int MENU_ROW_GAP = 2;

	private static final int MENU_NUMBER_WIDE = 36;

	private static final int MENU_NUMBER_HEIGHT = 20;

	private static final int MENU_ITEM_LEFT = 63;

	private static final int MENU_ITEM_TOP = 0;

	private static final int TITLE_TEXT_WIDE = 233;

	private static final int TITLE_ROW_Y = 26;

	private static final int CALL_ICON_X = 63;

	private static final int CALL_ICON_Y = 5;

	private static final int CALL_ICON_WIDTH = 80;

	private static final int CALL_ICON_HEIGHT = 53;

	private static final int NARROW_TEXT_X = 41;

	private static final int NARROW_TEXT_Y = 0;

	private static final int TITLE_TEXT_NARROW = 253;

	private static final int TITLE_ROW_ALT = 26;

	private static final int SHORT_TEXT_X = 81;

	private static final int SHORT_TEXT_Y = 0;

	private static final int TITLE_TEXT_SHORT = 215;

	private static final int TITLE_ROW_SHORT = 26;

	public static final int BOX_WIDTH = 200;

	public static final int TEXT_BASE_WIDTH = 10;

	private static final String IMG_CALL_BUBBLE = "/images/CallBubble.png";

	private static final String IMG_CALL_BUBBLE_DIAL = "/images/CallBubbleDial.png";

	private static final String IMG_CALL_BUBBLE_SELECTED = "/images/CallBubbleSelected.png";

	private static final String IMG_CALL_BUBBLE_DEPRESSED = "/images/CallBubbleDepressed.png";

	private static final String IMG_LINE_VIEW = "/images/LineView.png";

	public static final String IMG_DESKTOP = "/images/Desktop.png";

	public static final String IMG_DESKTOP_TN = "/images/TN-Desktop.png";

	private static final String IMG_LINE_OVERVIEW_VIEW = "/images/LineOverviewView.png";

	public static final String IMG_CISCO = "/images/Cisco.png";

	private static final String IMG_SOFTKEY = "/images/SoftKey.png";

	private static final String IMG_SOFTKEY_DISABLED = "/images/SoftKeyDisabled.png";

	private static final String IMG_SOFTKEY_KEY_DOWN = "/images/SoftKeyKeyDown.png";

	private static final String IMG_SOFTKEY_MORE = "/images/SoftKeyMore.png";

	private static final String IMG_SCROLL_BAR = "/images/ScrollBar.png";

	private static final String IMG_SLIDER_BAR = "/images/SliderBar.png";

	private static final String IMG_SLIDER_MARKER = "/images/SliderMarker.png";

	/**
	 * Used twice: by loadImages for imgSpeedDialIcon and by loadAnimations for the speed-dial
	 * animation.
	 */
	private static final String ICON_SPEED_DIAL = "/icons/speeddial.png";

	private static final String IMG_BAD_IMAGE = "/images/BadImage.png";

	private static final String ICON_THROBBER = "/icons/throbber.png";

	private static final String ICON_SETTINGS = "/icons/Settings.png";

	private static final String ICON_SERVICES = "/icons/Services.png";

	private static final String ICON_MESSAGES = "/icons/Messages.png";

	private static final String ICON_DIRECTORIES = "/icons/Directories.png";

	private static final String ICON_HELP = "/icons/Help.png";

	private static final String ICON_CALL_VIEW = "/icons/CallView.png";

	private static final String ICON_CHECKED = "/icons/checked.png";

	private static final String ICON_UNCHECKED = "/icons/unchecked.png";

	private static final String ICON_RADIO_ON = "/icons/radioon.png";

	private static final String ICON_RADIO_OFF = "/icons/radiooff.png";

	private static final String ICON_LOCKED = "/icons/locked.png";

	private static final String ICON_UNLOCKED = "/icons/unlocked.png";

	private static final String ICON_AUTHENTICATED_CM = "/icons/AuthenticatedCM.png";

	private static final String ICON_CERTIFICATE = "/icons/Certificate.png";

	private static final String ICON_PRIORITY_HIGHEST = "/icons/Highest.png";

	private static final String ICON_PRIORITY_HIGH = "/icons/High.png";

	private static final String ICON_PRIORITY_MEDIUM = "/icons/Medium.png";

	private static final String ICON_PRIORITY_LOW = "/icons/Low.png";

	private static final String ICON_BLANK = "/icons/Blank.png";

	private static final String IMG_SETTINGS_VIEW = "/images/SettingsView.png";

	private static final String IMG_SETTINGS_BUBBLE = "/images/SettingsBubble.png";

	private static final String IMG_SETTINGS_BUBBLE_SELECTED = "/images/SettingsBubbleSelected.png";

	private static final String IMG_TAN_SOFTKEY = "/images/Tan/SoftKey.png";

	private static final String IMG_TAN_SOFTKEY_DISABLED = "/images/Tan/SoftKeyDisabled.png";

	private static final String IMG_TAN_SOFTKEY_KEY_DOWN = "/images/Tan/SoftKeyKeyDown.png";

	private static final String IMG_TAN_SOFTKEY_MORE = "/images/Tan/SoftKeyMore.png";

	private static final String IMG_TAN_FULL_DISPLAY = "/images/Tan/FullDisplay.png";

	private static final String IMG_SERVICES_VIEW = "/images/ServicesView.png";

	private static final String IMG_SERVICES_BUBBLE = "/images/ServicesBubble.png";

	private static final String IMG_SERVICES_BUBBLE_SELECTED = "/images/ServicesBubbleSelected.png";

	private static final String IMG_PURPLE_SOFTKEY = "/images/Purple/SoftKey.png";

	private static final String IMG_PURPLE_SOFTKEY_DISABLED = "/images/Purple/SoftKeyDisabled.png";

	private static final String IMG_PURPLE_SOFTKEY_KEY_DOWN = "/images/Purple/SoftKeyKeyDown.png";

	private static final String IMG_PURPLE_SOFTKEY_MORE = "/images/Purple/SoftKeyMore.png";

	private static final String IMG_PURPLE_FULL_DISPLAY = "/images/Purple/FullDisplay.png";

	private static final String IMG_DIRECTORIES_VIEW = "/images/DirectoriesView.png";

	private static final String IMG_DIRECTORIES_BUBBLE = "/images/DirectoriesBubble.png";

	private static final String IMG_DIRECTORIES_BUBBLE_SELECTED = "/images/DirBubbleSelected.png";

	private static final String IMG_YELLOW_SOFTKEY = "/images/Yellow/SoftKey.png";

	private static final String IMG_YELLOW_SOFTKEY_DISABLED = "/images/Yellow/SoftKeyDisabled.png";

	private static final String IMG_YELLOW_SOFTKEY_KEY_DOWN = "/images/Yellow/SoftKeyKeyDown.png";

	private static final String IMG_YELLOW_SOFTKEY_MORE = "/images/Yellow/SoftKeyMore.png";

	private static final String IMG_YELLOW_FULL_DISPLAY = "/images/Yellow/FullDisplay.png";

	private static final String IMG_HELP_VIEW = "/images/HelpView.png";

	private static final String IMG_HELP_BUBBLE = "/images/HelpBubble.png";

	private static final String IMG_HELP_BUBBLE_SELECTED = "/images/HelpBubbleSelected.png";

	private static final String IMG_ORANGE_SOFTKEY = "/images/Orange/SoftKey.png";

	private static final String IMG_ORANGE_SOFTKEY_DISABLED = "/images/Orange/SoftKeyDisabled.png";

	private static final String IMG_ORANGE_SOFTKEY_KEY_DOWN = "/images/Orange/SoftKeyKeyDown.png";

	private static final String IMG_ORANGE_SOFTKEY_MORE = "/images/Orange/SoftKeyMore.png";

	private static final String IMG_ORANGE_FULL_DISPLAY = "/images/Orange/FullDisplay.png";

	private static final String IMG_MESSAGES_VIEW = "/images/MessagesView.png";

	private static final String IMG_MESSAGES_BUBBLE = "/images/MessagesBubble.png";

	private static final String IMG_MESSAGES_BUBBLE_SELECTED = "/images/MessagesBubbleSelected.png";

	private static final String IMG_GREEN_SOFTKEY = "/images/Green/SoftKey.png";

	private static final String IMG_GREEN_SOFTKEY_DISABLED = "/images/Green/SoftKeyDisabled.png";

	private static final String IMG_GREEN_SOFTKEY_KEY_DOWN = "/images/Green/SoftKeyKeyDown.png";

	private static final String IMG_GREEN_SOFTKEY_MORE = "/images/Green/SoftKeyMore.png";

	private static final String IMG_GREEN_FULL_DISPLAY = "/images/Green/FullDisplay.png";

	public static final String IMG_CONTRAST = "/images/Contrast.png";

	private static final String IMG_BLUE_TASK_BUBBLE = "/images/Blue/TaskBubble.png";

	private static final String IMG_BLUE_TASK_TAB = "/images/Blue/TaskTab.png";

	private static final String IMG_GREEN_TASK_BUBBLE = "/images/Green/TaskBubble.png";

	private static final String IMG_GREEN_TASK_TAB = "/images/Green/TaskTab.png";

	private static final String IMG_ORANGE_TASK_BUBBLE = "/images/Orange/TaskBubble.png";

	private static final String IMG_ORANGE_TASK_TAB = "/images/Orange/TaskTab.png";

	private static final String IMG_PURPLE_TASK_BUBBLE = "/images/Purple/TaskBubble.png";

	private static final String IMG_PURPLE_TASK_TAB = "/images/Purple/TaskTab.png";

	private static final String IMG_TAN_TASK_BUBBLE = "/images/Tan/TaskBubble.png";

	private static final String IMG_TAN_TASK_TAB = "/images/Tan/TaskTab.png";

	private static final String IMG_YELLOW_TASK_BUBBLE = "/images/Yellow/TaskBubble.png";

	private static final String IMG_YELLOW_TASK_TAB = "/images/Yellow/TaskTab.png";

	/**
	 * The first line row starts below the 22-pixel header; the rest follow at 43, 64, 85, 106,
	 * 127, 148 and 169, each ITEM_HEIGHT (21) below the last.
	 */
	private static final int ROW_1_Y = LINE_HEIGHT;

	private static final int ROW_2_Y = (ROW_1_Y + ITEM_HEIGHT);

	private static final int ROW_3_Y = (ROW_2_Y + ITEM_HEIGHT);

	private static final int ROW_4_Y = (ROW_3_Y + ITEM_HEIGHT);

	private static final int ROW_5_Y = (ROW_4_Y + ITEM_HEIGHT);

	private static final int ROW_6_Y = (ROW_5_Y + ITEM_HEIGHT);

	private static final int ROW_7_Y = (ROW_6_Y + ITEM_HEIGHT);

	private static final int ROW_8_Y = (ROW_7_Y + ITEM_HEIGHT);

	/**
	 * (0, 22): the left edge just below the title bar.
	 */
	public static final Point POINT_TITLE = new Point(SkinManager.NO_OFFSET, (SkinManager.TITLE_HEIGHT));

	public static final Point POINT_SOFTKEY_LEFT = new Point(SkinManager.SOFTKEY_RIGHT_X, SkinManager.ONE_PIXEL);

	public static final Point POINT_SOFTKEY_RIGHT = new Point(SkinManager.SOFTKEY_RIGHT_X, SkinManager.ONE_PIXEL);

	public static final Point POINT_CLOCK = new Point(MARGIN_LEFT, ZERO_Y);

	/**
	 * (2, 2): two pixels in from the top left corner.
	 */
	public static final Point POINT_OFFSET = new Point(ZERO_X + TWO_PIXEL, ZERO_PAD + TWO_PIXEL);

	/**
	 * The whole 320 by 234 screen, the same size as the surface paint creates.
	 */
	public static final Rect REGION_SCREEN = new Rect(ZERO_X, ZERO_Y, FULL_WIDTH, SCREEN_HEIGHT);

	/**
	 * The 22-pixel strip across the top that paint fills black.
	 */
	public static final Rect REGION_TITLE_BAR = new Rect(ZERO_ORIGIN_X, ZERO_ORIGIN_Y, FULL_WIDTH, TITLE_HEIGHT);

	public static final Rect REGION_TITLE_ICON = new Rect(ZERO_X, ZERO_Y, ICON_BOX_WIDTH, HEADER_HEIGHT);

	public static final Rect REGION_TITLE_BADGE = new Rect(9, ZERO_Y, SMALL_ICON_SIZE, SMALL_ICON_SIZE);

	/**
	 * The left 262 pixels of the body under the header, 168 high; createWindows gives it to
	 * lineWindow.
	 */
	public static final Rect REGION_LINE_PANEL = new Rect(ZERO_ORIGIN_X, HEADER_HEIGHT, BODY_WIDTH, BODY_HEIGHT);

	/**
	 * x = 262 - 2 = 260 and width 60, so the clock box ends at the 320-pixel right edge, just
	 * under the header.
	 */
	public static final Rect REGION_TITLE_CLOCK = new Rect(BODY_WIDTH - BORDER_THICK, HEADER_HEIGHT, CLOCK_WIDTH,
			CLOCK_HEIGHT);

	public static final Rect REGION_BODY = new Rect(ZERO_ORIGIN_X, HEADER_HEIGHT, FULL_WIDTH, BODY_TOP_HEIGHT);

	public static final Rect REGION_BODY_FULL = new Rect(ZERO_ORIGIN_X, ZERO_ORIGIN_Y, FULL_WIDTH, BODY_TOP_HEIGHT);

	/**
	 * Spans x 160 to 299 on the bar, one pixel down, 21 high.
	 */
	public static final Rect REGION_CALLER_ID = new Rect(CALLER_ID_X, ONE_PIXEL_BORDER, CALLER_ID_WIDTH,
			BAR_ITEM_HEIGHT);

	public static final Rect REGION_MENU_ITEM = new Rect(ONE_PIXEL_BORDER, ONE_PIXEL_BORDER, MENU_ITEM_WIDTH,
			MENU_ITEM_HEIGHT);

	/**
	 * Same place as REGION_MENU_ITEM but 299 pixels wide instead of 158.
	 */
	public static final Rect REGION_MENU_ITEM_WIDE = new Rect(ONE_PIXEL_BORDER, ONE_PIXEL_BORDER, TEXT_WIDTH_MAX,
			MENU_ITEM_HEIGHT);

	/**
	 * Built from REGION_MENU_ITEM_WIDE, which therefore has to be initialized first.
	 */
	public static final Rect REGION_MENU_ITEM_COPY = new Rect(REGION_MENU_ITEM_WIDE);

	/**
	 * The eight line rows are full width, 21 high and stacked without gaps; getLineRegions returns
	 * them in this order.
	 */
	public static final Rect LINE_REGION_1 = new Rect(ZERO_ORIGIN_X, ROW_1_Y, FULL_WIDTH, ITEM_HEIGHT);

	public static final Rect LINE_REGION_2 = new Rect(ZERO_ORIGIN_X, ROW_2_Y, FULL_WIDTH, ITEM_HEIGHT);

	public static final Rect LINE_REGION_3 = new Rect(ZERO_ORIGIN_X, ROW_3_Y, FULL_WIDTH, ITEM_HEIGHT);

	public static final Rect LINE_REGION_4 = new Rect(ZERO_ORIGIN_X, ROW_4_Y, FULL_WIDTH, ITEM_HEIGHT);

	public static final Rect LINE_REGION_5 = new Rect(ZERO_ORIGIN_X, ROW_5_Y, FULL_WIDTH, ITEM_HEIGHT);

	public static final Rect LINE_REGION_6 = new Rect(ZERO_ORIGIN_X, ROW_6_Y, FULL_WIDTH, ITEM_HEIGHT);

	public static final Rect LINE_REGION_7 = new Rect(ZERO_ORIGIN_X, ROW_7_Y, FULL_WIDTH, ITEM_HEIGHT);

	public static final Rect LINE_REGION_8 = new Rect(ZERO_ORIGIN_X, ROW_8_Y, FULL_WIDTH, ITEM_HEIGHT);

	/**
	 * Below the 22-pixel title, 298 wide and 168 high, so its lower edge at 22 + 168 = 190 meets
	 * the top of the softkey row; modeWindow uses it.
	 */
	public static final Rect REGION_MODE_WINDOW = new Rect(ZERO_X, TITLE_HEIGHT, CONTENT_WIDTH, CONTENT_HEIGHT);

	/**
	 * 281 by 22 at the top left; createWindows gives it to kateWindow.
	 */
	public static final Rect REGION_KATE_WINDOW = new Rect(ZERO_X, ZERO_Y, 281, TITLE_HEIGHT);

	/**
	 * A 22-pixel square 15 pixels in; REGION_TITLE_TEXT starts at 37, where this icon ends (15 +
	 * 22), and the right icon below sits at 278, ending at 300.
	 */
	public static final Rect REGION_TITLE_LEFT_ICON = new Rect(ICON_MARGIN, ZERO_Y, TITLE_HEIGHT, TITLE_HEIGHT);

	public static final Rect REGION_TITLE_RIGHT_ICON = new Rect(SOFTKEY_ICON_X, ZERO_Y, TITLE_HEIGHT, TITLE_HEIGHT);

	public static final Rect REGION_TITLE_TEXT = new Rect(TEXT_X, ZERO_Y, TEXT_WIDTH, TITLE_HEIGHT);

	/**
	 * Starts at x 15 and ends at 15 + 283 = 298, the content width, from just below the title row.
	 */
	public static final Rect REGION_BODY_CONTENT = new Rect(ICON_MARGIN, TITLE_ROW_HEIGHT, SUBPANEL_WIDTH,
			SUBPANEL_HEIGHT);

	public static final Rect REGION_TITLE_UNDERLINE = new Rect(ZERO_X, UNDERLINE_Y, CONTENT_WIDTH, TWO_PIXEL);

	public static final Rect REGION_MENU_ICON = new Rect(MARGIN_LEFT, ZERO_Y, 24, HEADER_ICON_HEIGHT);

	/**
	 * The number box and its wide form share x 43 and y 2 and differ only in width, 18 against 36.
	 */
	public static final Rect REGION_MENU_NUMBER = new Rect(MENU_NUMBER_X, TWO_PIXEL_ALT, SMALL_ICON_SIZE,
			SMALL_ROW_HEIGHT);

	public static final Rect REGION_MENU_NUMBER_WIDE = new Rect(MENU_NUMBER_X, TWO_PIXEL_ALT, MENU_NUMBER_WIDE,
			SMALL_ROW_HEIGHT);

	/**
	 * The three title text boxes end near the right edge: 63 + 233 = 296, 41 + 253 = 294 and 81 +
	 * 215 = 296.
	 */
	public static final Rect REGION_TITLE_TEXT_WIDE = new Rect(MENU_ITEM_LEFT, ZERO_Y, TITLE_TEXT_WIDE,
			TITLE_ROW_Y);

	public static final Rect REGION_TITLE_TEXT_NARROW = new Rect(NARROW_TEXT_X, ZERO_Y, TITLE_TEXT_NARROW,
			TITLE_ROW_ALT);

	public static final Rect REGION_TITLE_TEXT_SHORT = new Rect(SHORT_TEXT_X, ZERO_Y,
			TITLE_TEXT_SHORT, TITLE_ROW_SHORT);

	public static final Rect REGION_CALL_ICON = new Rect(CALL_ICON_X, CALL_ICON_Y, CALL_ICON_WIDTH,
			CALL_ICON_HEIGHT);

	/**
	 * The left margin strip, 15 wide and 168 high; the three regions below split it into a
	 * 14-pixel top, a body and a 14-pixel bottom.
	 */
	public static final Rect REGION_SIDE_BAR = new Rect(ZERO_X, ZERO_Y, MARGIN_LEFT, BODY_HEIGHT_ALT);

	/**
	 * Height 168 - 2 × 14 = 140 from y 14, so the body ends at 154, where REGION_SIDE_BAR_BOTTOM
	 * (168 - 14 = 154) starts.
	 */
	public static final Rect REGION_SIDE_BAR_BODY = new Rect(ZERO_X, SMALL_HEIGHT,
			MARGIN_LEFT, 168 - (SMALL_HEIGHT * 2));

	public static final Rect REGION_SIDE_BAR_TOP = new Rect(ZERO_X, ZERO_Y, MARGIN_LEFT, SMALL_HEIGHT);

	public static final Rect REGION_SIDE_BAR_BOTTOM = new Rect(ZERO_X,
			BODY_HEIGHT_ALT - SMALL_HEIGHT, MARGIN_LEFT, SMALL_HEIGHT);

	/**
	 * The softkey row at y 190, the full screen width and 22 high; paint fills it and draws a line
	 * along its top.
	 */
	public static final Rect REGION_SOFTKEY_ROW = new Rect(ZERO_X, SOFTKEY_Y, SCREEN_WIDTH, SOFTKEY_HEIGHT);

	public static final Rect REGION_SOFTKEY_ICON_LEFT = new Rect(ZERO_X, SOFTKEY_Y, 18, 18);

	/**
	 * Leaves a 22-pixel margin on each side: x 22, width 320 - 44 = 276, right edge 298, where
	 * REGION_SOFTKEY_ICON_RIGHT starts.
	 */
	public static final Rect REGION_SOFTKEY_CENTER = new Rect(TITLE_HEIGHT, SOFTKEY_Y,
			SCREEN_WIDTH - TITLE_HEIGHT * 2, SOFTKEY_HEIGHT);

	public static final Rect REGION_SOFTKEY_ICON_RIGHT = new Rect(CONTENT_WIDTH, SOFTKEY_Y, 18, 18);

	/**
	 * The volume slider on the prompt text: as wide as the slider bar (200) and as high as its
	 * marker (20), centred in REGION_SOFTKEY_CENTER, which must stay declared above it: x = 22 +
	 * (276 - 200) / 2 = 60, one pixel below the line on top of the row.
	 */
	public static final Rect sliderSkin = new Rect(REGION_SOFTKEY_CENTER.getLeft()
			+ (REGION_SOFTKEY_CENTER.getWidth() - 200) / 2, SOFTKEY_Y + 1, 200, 20);

	/**
	 * Its top is 72, its own height, above REGION_MODE_WINDOW.getBottom(), so REGION_MODE_WINDOW
	 * must be declared above it; statusWindow uses this region.
	 */
	public static final Rect REGION_STATUS_WINDOW = new Rect(ZERO_X, REGION_MODE_WINDOW.getBottom() - 72, 262, 72);

	public static final Rect REGION_SOFTKEY_LEFT = new Rect(ZERO_X, ZERO_Y, 187, TITLE_HEIGHT);

	/**
	 * Starts where REGION_SOFTKEY_LEFT ends, at 187, and takes the rest of 262: width 262 - 187 =
	 * 75.
	 */
	public static final Rect REGION_SOFTKEY_RIGHT = new Rect(REGION_SOFTKEY_LEFT.getWidth(), ZERO_Y, 262
			- REGION_SOFTKEY_LEFT.getWidth(), TITLE_HEIGHT);

	/**
	 * The top 262 pixels of the bar, the same width as the line panel.
	 */
	public static final Rect REGION_TOP_BAR = new Rect(ZERO_X, ZERO_Y, TOP_PANEL_WIDTH, TITLE_HEIGHT);

	public static final Rect REGION_TITLE_WIDE = new Rect(37, ZERO_Y, TEXT_WIDTH, 40);

	/**
	 * The static block below fills all five slots, so this array has to be created first.
	 */
	public static final Rect[] softKeyRegions = new Rect[5];

	static {
		// Running left edge. Each pass moves it right by TAB_WIDTH, giving x 0, 64, 128, 192 and
		// 256, so the five regions cover 5 × 64 = 320 pixels.
		int x = 0;
		for (int i = 0; i < softKeyRegions.length; i++) {
			// y = 234 - 21 = 213, so each region is ITEM_HEIGHT (21) tall and ends at the bottom
			// of the screen.
			Rect region = new Rect(x, SCREEN_HEIGHT - 21, TAB_WIDTH, ITEM_HEIGHT);
			softKeyRegions[i] = region;
			x += TAB_WIDTH;
		}
	}

	/**
	 * Built from REGION_SOFTKEY_CENTER (x 22, width 276), which is declared above.
	 */
	public static final Rect REGION_SOFTKEY_BAR = new Rect(REGION_SOFTKEY_CENTER);

	/**
	 * Dialog layout in fixed pixels: text at x 30 on rows at y 4, 25, 45 and 65, 18-pixel icons in
	 * columns x 5 and x 223, and 44 by 15 boxes at x 177.
	 */
	public static final Rect REGION_DIALOG_ICON = new Rect(5, 3, 23, 21);

	public static final Rect REGION_DIALOG_TITLE = new Rect(30, 4, 210, 21);

	public static final Rect REGION_DIALOG_SUBTITLE = new Rect(30, 25, 145, 21);

	public static final Rect REGION_DIALOG_BUTTON_LEFT = new Rect(177, 28, 44, 15);

	public static final Rect REGION_DIALOG_BUTTON_RIGHT = new Rect(177, 143, 44, 15);

	public static final Rect REGION_DIALOG_TEXT_WIDE = new Rect(30, 3, 190, 21);

	public static final Rect REGION_DIALOG_ICON_RIGHT = new Rect(223, 27, 18, 18);

	public static final Rect REGION_DIALOG_ICON_LEFT = new Rect(5, 27, 18, 18);

	public static final Rect REGION_DIALOG_ICON_TOP = new Rect(5, 5, 18, 18);

	public static final Rect REGION_DIALOG_LINE_2 = new Rect(30, 45, 210, 21);

	public static final Rect REGION_DIALOG_LINE_3 = new Rect(30, 65, 210, 21);

	public static final Rect REGION_DIALOG_BUTTON_MID = new Rect(177, 68, 44, 15);

	public static final Rect REGION_DIALOG_ICON_BOTTOM = new Rect(223, 67, 18, 18);

	public static final Rect REGION_DIALOG_ICON_TOP_RIGHT = new Rect(223, 7, 18, 18);

	public static final Rect REGION_DIALOG_LABEL = new Rect(177, 8, 44, 15);

	public static final Rect REGION_DIALOG_TITLE_SHORT = new Rect(30, 4, 145, 21);

	public static final Rect REGION_DIALOG_SUBTITLE_WIDE = new Rect(30, 25, 190, 21);

	/**
	 * The places within a call's item in the line view, from the item's top left corner: the call
	 * state icon of a one-line, a two-line and the tallest item, the status text, the call
	 * instance, the text rows, the duration ticker and the two small images on the right.
	 */
	public static final Rect skinRect = new Rect(4, 6, SMALL_ICON_SIZE, SMALL_ICON_SIZE);

	/**
	 * The other two icon spots sit higher, at y 4 and y 2, against 6 for skinRect.
	 */
	public static final Rect skinRectDetail = new Rect(4, 4, SMALL_ICON_SIZE, SMALL_ICON_SIZE);

	public static final Rect skinRectCompact = new Rect(4, 2, SMALL_ICON_SIZE, SMALL_ICON_SIZE);

	public static final Rect fontStatus = new Rect(48, 4, 210, ITEM_HEIGHT);

	/**
	 * Text rows inside an item start at y 4 and step by 22: marginSmall and marginNarrow at 26,
	 * marginTiny at 48, marginWide at 70, each 21 high.
	 */
	public static final Rect marginLarge = new Rect(26, 4, 20, ITEM_HEIGHT);

	public static final Rect marginMedium = new Rect(48, 4, 150, ITEM_HEIGHT);

	public static final Rect marginSmall = new Rect(48, 26, 150, ITEM_HEIGHT);

	public static final Rect marginCompact = new Rect(48, 4, 150, ITEM_HEIGHT);

	public static final Rect marginNarrow = new Rect(48, 26, 150, ITEM_HEIGHT);

	public static final Rect marginTiny = new Rect(48, 48, 210, ITEM_HEIGHT);

	public static final Rect marginWide = new Rect(48, 70, 210, ITEM_HEIGHT);

	/**
	 * tickerLayer and headerLayer share one box, x 200 to 258, the same right edge as avatarBounds
	 * and secondaryBounds (240 + 18).
	 */
	public static final Rect tickerLayer = new Rect(200, 4, 58, ITEM_HEIGHT);

	public static final Rect headerLayer = new Rect(200, 4, 58, ITEM_HEIGHT);

	public static final Rect avatarBounds = new Rect(240, 28, SMALL_ICON_SIZE, SMALL_ICON_SIZE);

	public static final Rect secondaryBounds = new Rect(240, 6, SMALL_ICON_SIZE, SMALL_ICON_SIZE);

	/**
	 * The layer the duration ticker is drawn in, the one the call items batch their drawing in.
	 */
	public static final int tickerFlags = 1 << 29;

	public static final Color COLOR_TITLE_TEXT = Color.WHITE;

	public static final Color COLOR_SOFTKEY_OVERLAY = Color.ALPHA_MASK_100;

	public static final Color COLOR_ALT_TEXT = Color.BLACK;

	public static final Color COLOR_MENU_TEXT = Color.BLACK;

	public static final Color COLOR_SCREEN_OVERLAY = Color.ALPHA_WHITE_165;

	/**
	 * Each animation is created by loadAnimations during init and disposed and nulled by release,
	 * so all of them are null before init and after release.
	 */
	public static Animation iconNoIcon;

	public static Animation iconOnHook;

	public static Animation iconOffHook;
	
	public static Animation iconThrobber;
	
	public static Animation iconInUse;
	
	public static Animation iconRinging;
	
	public static Animation iconHold;

	public static Animation iconConnected;

	public static Animation iconHandset;

	public static Animation iconHeadset;

	public static Animation iconSpeaker;

	public static Animation iconSpeedDial;

	public static Animation iconSecureCall;

	public static Animation iconAuthenticatedCall;

	public static Animation iconMessageWaiting;

	public static Animation iconCallForwardAll;

	public static Animation iconSpeakers;

	public static Animation iconStreamingRxTx;

	public static Animation iconStreamingRx;

	public static Animation iconStreamingTx;

	public static Animation iconVideo;

	/**
	 * Fetched in loadFonts and read again by every lookupFont call, so lookupFont only works after
	 * that fetch succeeds.
	 */
	private static SkinProperty skinProperty;

	public static final String FONT_PATH = "/resources/fonts/";

	/**
	 * Font names given to Font.create; FONT_PATH + FONT_MONOSPACE is the target loadFonts extracts
	 * the monospace file to.
	 */
	public static final String FONT_UNICODE = "Unicode.font";

	public final static String FONT_MONOSPACE = "Monospace.font";

	/**
	 * Four public font sizes, all 72 and not final, so any class may change them.
	 */
	public static int fontSizeSmall = 72;

	public static int fontSizeMedium = 72;

	public static int fontSizeLarge = 72;

	public static int fontSizeXLarge = 72;

	/**
	 * Created in loadFonts; fontTimer and fontMenuItemNumber point at the small one and
	 * fontTaskbar at the large one.
	 */
	public static Font fontMonospaceSmall;

	public static Font fontMonospaceLarge;

	// Font cache, indexed by Font Id.
	private static final int FONT_CACHE_SIZE = 8;

	/**
	 * Eight slots for the skin's custom fonts, filled by loadFonts at the index each font reports
	 * as its id; lookupFont reads them and release disposes and clears each filled slot.
	 */
	private static final Font[] fontCache = new Font[FONT_CACHE_SIZE];

	// Global standard fonts.
	public static Font fontTaskbar;

	public static Font fontOverview;

	public static Font fontMenuItem;

	public static Font fontText;

	public static Font fontTitle;

	public static Font fontKate;

	public static Font fontTimer;

	public static Font fontCallerId;

	public static Font fontSoftKey;

	public static Font fontPrompt;

	public static Font fontMenuItemNumber;

	public static Font fontUnicodeSmall;

	public static Font fontUnicodeItalic;

	// Static images
	public static Surface screenBuffer;

	public static ImageResource imgThrobber;

	/**
	 * Shared by the settings style's line entry and every LineStyle, and released in release.
	 */
	private static ImageResource imgLineView;

	public static ImageResource imgSliderBar;

	public static ImageResource imgChecked;

	public static ImageResource imgUnchecked;

	public static ImageResource imgRadioOn;

	public static ImageResource imgRadioOff;

	public static ImageResource imgLocked;

	public static ImageResource imgUnlocked;

	public static ImageResource imgBadImage;

	public static ImageResource imgServices;

	public static ImageResource imgAuthenticatedCm;

	public static ImageResource imgCertificate;

	public static ImageResource imgPriorityHighest;

	public static ImageResource imgPriorityHigh;

	public static ImageResource imgPriorityMedium;

	public static ImageResource imgPriorityLow;

	public static ImageResource imgBlank;

	public static ImageResource imgSpeedDialIcon;

	/**
	 * The call bubble images go to every LineStyle and to the settings style's line entry as they
	 * are; createStyle loads no new copies of them.
	 */
	private static ImageResource imgCallBubble;

	private static ImageResource imgCallBubbleSelected;

	private static ImageResource imgCallBubbleDial;

	/**
	 * Default softkey images, given to SoftKeyStyle for any index without a colour set of its own.
	 */
	private static ImageResource imgSoftKey;

	private static ImageResource imgSoftKeyKeyDown;

	private static ImageResource imgSoftKeyDisabled;

	private static ImageResource imgSoftKeyMore;

	public static ImageResource imgSliderMarker;

	public static ImageResource imgScrollBar;

	// Root window context.
	private static TouchGroup rootRenderer;

	// Mode Window
	public static TouchGroup modeWindow;

	// Kate Window
	public static TouchGroup kateWindow;

	// Line Window
	public static TouchGroup lineWindow;

	// Status Window
	public static TouchGroup statusWindow;

	// Style index constants
	public static final int STYLE_INDEX_SETTINGS = 1;

	/**
	 * Style indexes run 1 to 7, and createStyle switches on them; STYLE_INDEX_MAX is 8, one past
	 * the last.
	 */
	public static final int STYLE_INDEX_DIRECTORIES = 2;

	public static final int STYLE_INDEX_SERVICES = 3;

	public static final int STYLE_INDEX_HELP = 4;

	public static final int STYLE_INDEX_MESSAGES = 5;

	public static final int STYLE_INDEX_OVERVIEW = 6;

	public static final int STYLE_INDEX_LINE = 7;

	public static final int STYLE_INDEX_MAX = 8;

	public static final int BODY_CONTENT_WIDTH = 283;

	// Cached style classes, loaded by name on first use.
	static Class lineStyleClass;

	/**
	 * Each of the four class fields starts null and is set, through loadClass, the first time
	 * createStyle reaches its comparison.
	 */
	static Class settingsStyleClass;

	static Class softKeyStyleClass;

	static Class taskStyleClass;

	/**
	 * No instances: every member is static.
	 */
	private SkinManager() {
	}

	/**
	 * Order matters: loadAnimations reuses imgThrobber from loadImages, and paint renders and
	 * frees the root window that createWindows obtains. An exception in loadFonts stops init
	 * before the windows are made.
	 */
	public static void init(ImageResource splashImage) {
		loadImages();
		loadAnimations();
		loadFonts();
		createWindows();

		paint(splashImage);
	}

	private static void loadImages() {
		// The bubble and view images get 8192 as a second argument; the small icons use the
		// one-argument constructor.
		imgCallBubble = new ImageResource(IMG_CALL_BUBBLE, 8192);
		imgCallBubbleSelected = new ImageResource(IMG_CALL_BUBBLE_SELECTED, 8192);
		imgCallBubbleDial = new ImageResource(IMG_CALL_BUBBLE_DIAL, 8192);
		imgSoftKey = new ImageResource(IMG_SOFTKEY);
		imgSoftKeyKeyDown = new ImageResource(IMG_SOFTKEY_KEY_DOWN);
		imgSoftKeyDisabled = new ImageResource(IMG_SOFTKEY_DISABLED);
		imgSoftKeyMore = new ImageResource(IMG_SOFTKEY_MORE);
		imgLineView = new ImageResource(IMG_LINE_VIEW, 8192);
		imgSliderBar = new ImageResource(IMG_SLIDER_BAR);
		imgSliderMarker = new ImageResource(IMG_SLIDER_MARKER);
		imgScrollBar = new ImageResource(IMG_SCROLL_BAR);
		// Loaded here and then passed to the throbber animation, so loadImages has to run before
		// loadAnimations.
		imgThrobber = new ImageResource(ICON_THROBBER);
		imgChecked = new ImageResource(ICON_CHECKED);
		imgUnchecked = new ImageResource(ICON_UNCHECKED);
		imgRadioOn = new ImageResource(ICON_RADIO_ON);
		imgRadioOff = new ImageResource(ICON_RADIO_OFF);
		imgLocked = new ImageResource(ICON_LOCKED);
		imgUnlocked = new ImageResource(ICON_UNLOCKED);
		imgSpeedDialIcon = new ImageResource(ICON_SPEED_DIAL);
		imgBadImage = new ImageResource(IMG_BAD_IMAGE);
		imgServices = new ImageResource(ICON_SERVICES);
		imgAuthenticatedCm = new ImageResource(ICON_AUTHENTICATED_CM);
		imgCertificate = new ImageResource(ICON_CERTIFICATE);
		imgPriorityHighest = new ImageResource(ICON_PRIORITY_HIGHEST);
		imgPriorityHigh = new ImageResource(ICON_PRIORITY_HIGH);
		imgPriorityMedium = new ImageResource(ICON_PRIORITY_MEDIUM);
		imgPriorityLow = new ImageResource(ICON_PRIORITY_LOW);
		imgBlank = new ImageResource(ICON_BLANK);
	}

	private static void loadAnimations() {
		// Static icons give only a name, a path and the two trailing arguments; animated ones also
		// give a frame count and one duration per frame.
		iconNoIcon = new Animation("NOICON", "/icons/noicon.png", 0, 1024);
		iconOnHook = new Animation("ONHOOK", "/icons/onhook.png", 0, 1024);
		iconOffHook = new Animation("OFFHOOK", "/icons/offhook.png", 0, 1024);
		// Sixteen frames, each given 150. The frame count matches the array length in every
		// animated call here: ringing 8, hold 4, message waiting 8, call forward 3 and each
		// streaming icon 6.
		iconThrobber = new Animation("THROBBER", imgThrobber, 16, new int[] { 150, 150,
				150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150 }, 0, 1024);
		iconInUse = new Animation("INUSE", "/icons/inuse.png", 0, 1024);
		iconRinging = new Animation("RINGING", "/icons/ringin.png", 8, new int[] { 100,
				100, 100, 100, 100, 100, 100, 100 }, 0, 1024);
		// Hold's first frame is given 600, three times each later frame's 200.
		iconHold = new Animation("HOLD", "/icons/hold.png", 4, new int[] { 600, 200, 200,
				200 }, 0, 1024);
		iconConnected = new Animation("CONNECTED", "/icons/connected.png", 0, 1024);
		iconHandset = new Animation("HANDSET", "/icons/handset.png", 0, 1024);
		iconHeadset = new Animation("HEADSET", "/icons/headset.png", 0, 1024);
		iconSpeaker = new Animation("SPEAKER", "/icons/speaker.png", 0, 1024);
		iconSpeakers = new Animation("SPEAKERS", "/icons/speakers.png", 0, 1024);
		iconSpeedDial = new Animation("SPEEDDIAL", ICON_SPEED_DIAL, 0, 1024);
		iconAuthenticatedCall = new Animation("AUTHENTICATEDCALL",
				"/icons/AuthenticatedCall.png", 0, 1024);
		iconSecureCall = new Animation("SECURECALL", "/icons/SecureCall.png", 0, 1024);
		iconVideo = new Animation("VIEO", "/icons/vieo.png", 0, 1024);
		iconMessageWaiting = new Animation("MESSAGEWAITING", "/icons/MessageWaiting.png",
				8, new int[] { 400, 200, 200, 200, 200, 200, 200, 200 }, 0, 1024);
		iconCallForwardAll = new Animation("CALLFORWARDALL", "/icons/callforwardall.png", 3,
				new int[] { 400, 400, 800 }, 0, 1024);
		iconStreamingRxTx = new Animation("STREAMING_RX_TX", "/icons/StreamingRxTx.png", 6,
				new int[] { 400, 200, 200, 200, 200, 200 }, 0, 1024);
		iconStreamingRx = new Animation("STREAMING_RX", "/icons/StreamingRx.png", 6,
				new int[] { 400, 200, 200, 200, 200, 200 }, 0, 1024);
		iconStreamingTx = new Animation("STREAMING_TX", "/icons/StreamingTx.png", 6,
				new int[] { 400, 200, 200, 200, 200, 200 }, 0, 1024);
	}

	private static void loadFonts() {
		// The fixed fonts come first and do not depend on the skin property: small and italic
		// Unicode, then two monospace sizes.
		fontUnicodeSmall = Font.create(FONT_UNICODE, 8, "normal");
		fontUnicodeItalic = Font.create(FONT_UNICODE, FONT_SIZE_NORMAL, "italic");
		// Extracts the monospace font resource under FONT_PATH before the Font.create calls that
		// name it.
		ResourceLoader.getInstance().extractResourceTo(FONT_MONOSPACE, FONT_PATH + FONT_MONOSPACE, true);
		fontMonospaceSmall = Font.create(FONT_MONOSPACE, FONT_SIZE_NORMAL, "normal");
		fontMonospaceLarge = Font.create(FONT_MONOSPACE, 16, "normal");
		fontMonospaceSmall.setTabs(10, 3);
		fontMonospaceLarge.setTabs(20, 5);

		// Point fontTaskbar to the large monospaced font.
		fontTaskbar = fontMonospaceLarge;

		// Point fontTimer to the small monospaced font.
		fontTimer = fontMonospaceSmall;

		// Three fields point at the monospace fonts instead of getting their own: taskbar to the
		// large one, timer and menu numbers to the small one.
		fontMenuItemNumber = fontMonospaceSmall;

		// Load font and font size from SkinProperty.
		try {
			// A PropertyException is logged and rethrown as a RuntimeException, which ends init
			// before the skin fonts and the windows exist.
			skinProperty = (SkinProperty) SystemManager.getPropertyServices().getProperty("device.localization.skin");
		} catch (PropertyException e) {
			Trace.logger.error("Unable to get SkinProperty: " + e.getMessage());
			throw new RuntimeException("Unable to get SkinProperty: " + e.getMessage());
		}

		try {
			// Create and cache Custom Fonts
			Font first = null;
			// Asks the property for ids 0 to 7 and skips any id it has no font for.
			for (int i = 0; i < FONT_CACHE_SIZE; i++) {
				Integer fontId = new Integer(i);
				var font = skinProperty.getFont(fontId);
				// Create and cache font using the font's id as the index.
				if (font != null) {
					// Every skin font uses the Unicode face; only the size, the style and the tabs
					// come from the property.
					Font f = Font.create(FONT_UNICODE, font.getSize(), font.getStyle());
					// The slot is the font's own id, not the loop counter. An id outside 0 to 7
					// throws ArrayIndexOutOfBoundsException, which the catch below turns into a
					// RuntimeException.
					fontCache[font.getId()] = f;
					// The first font found becomes the fallback for lookupFont; with no fonts at
					// all it stays null, and so does every fallback.
					if (first == null) {
						first = f;
					}
					f.setTabs(font.getTabWidth(), font.getTabCount());
				}
			}

			// Set top-level fonts.
			fontOverview = lookupFont("overview", first);
			// Each UI font resolves a named reference; a name the property does not know yields
			// the first cached font.
			fontMenuItem = lookupFont("menuitem", first);
			fontText = lookupFont("text", first);
			fontTitle = lookupFont("title", first);
			fontKate = lookupFont("kate", first);
			fontSoftKey = lookupFont("softkey", first);
			fontPrompt = lookupFont("prompt", first);
			fontCallerId = lookupFont("callerid", first);
		}
		catch (Exception e) {
			Trace.logger.error("Error creating Skin fonts: " + e.getMessage());
			throw new RuntimeException("Error creating Skin fonts: " + e.getMessage());
		}

		// Logs the resolved fonts; string concatenation prints a null font as "null".
		Trace.logger.debug("taskbar=" + fontTaskbar);
		Trace.logger.debug("overview=" + fontOverview);
		Trace.logger.debug("menuitem=" + fontMenuItem);
		Trace.logger.debug("text=" + fontText);
		Trace.logger.debug("title=" + fontTitle);
		Trace.logger.debug("kate=" + fontKate);
		Trace.logger.debug("timer=" + fontTimer);
		Trace.logger.debug("callerid=" + fontCallerId);
		Trace.logger.debug("softkey=" + fontSoftKey);
		Trace.logger.debug("prompt=" + fontPrompt);
		Trace.logger.debug("menuitemnumber=" + fontMenuItemNumber);
	}

	/**
	 * Resolves a component's font through the property's reference to a cache slot; with no
	 * reference it logs a warning and returns dft. A reference to an empty slot returns null, and
	 * an index outside 0 to 7 throws.
	 */
	private static Font lookupFont(final String name, final Font dft) {
		var fontRef = skinProperty.getFontReference(name);
		if (fontRef == null) {
			// Fall back to the given default font
			Trace.logger.warn("Font reference not found for UIComponent=" + name);
			return dft;
		}
		Font f = fontCache[fontRef.index];
		return f;
	}

	private static void createWindows() {
		// Each of the four groups is created with the root window as its parent and one of the
		// fixed regions declared above.
		rootRenderer = R2d.getRootWindow();
		modeWindow = new TouchGroup("ModeWindow", rootRenderer, REGION_MODE_WINDOW, 0);
		kateWindow = new TouchGroup("KateWindow", rootRenderer, REGION_KATE_WINDOW, 0);
		lineWindow = new TouchGroup("LineWindow", rootRenderer, REGION_LINE_PANEL, 0);
		statusWindow = new TouchGroup("StatusWindow", rootRenderer, REGION_STATUS_WINDOW, 0);
	}

	/**
	 * Returns the one Action for this class and index, creating it on the first request; later
	 * calls with an equal key get the same object until release clears the cache. A class that
	 * matches none of the four families makes createStyle return null, which Hashtable.put rejects
	 * with a NullPointerException.
	 */
	@SuppressWarnings("unchecked")
	public static Action getStyle(Class styleClass, int styleIndex) {
		// A new key is built on each call; the lookup still hits because StyleKey compares class
		// and index, not identity.
		StyleKey key = new StyleKey(styleClass, styleIndex);
		Action action = (Action) skinCache.get(key);
		if (action == null) {
			action = createStyle(styleClass, styleIndex);
			skinCache.put(key, action);
		}
		return action;
	}

	/**
	 * Builds a new style for the family that styleClass matches and picks its images by
	 * styleIndex. Shared images from loadImages are reused where shown; every other image is a new
	 * ImageResource per call, and getStyle's cache keeps that to one per key.
	 */
	private static Action createStyle(Class styleClass, int styleIndex) {
		Action action = null;

		Painter view = null;

		ImageResource bubble = null;

		ImageResource bubbleSelected = null;

		ImageResource fullDisplay = null;

		ImageResource icon = null;

		// Each comparison loads and caches its class the first time it is reached; a settings
		// match never loads the other three names.
		if (styleClass == (settingsStyleClass != null ? settingsStyleClass : (settingsStyleClass = loadClass("cip.display.r2d.SettingsStyle")))) {
			switch (styleIndex) {
				case STYLE_INDEX_OVERVIEW: {
					// The overview entry paints from screenBuffer, which paint creates, so a style
					// built before the first paint gets null here.
					view = screenBuffer;
					bubble = null;
					// For the overview only the selected image is set; the other parts stay null.
					bubbleSelected = new ImageResource(IMG_LINE_OVERVIEW_VIEW, 0);
					fullDisplay = null;
					icon = null;
				}
				break;
				case STYLE_INDEX_LINE: {
					view = imgLineView;
					bubble = imgCallBubble;
					bubbleSelected = imgCallBubbleSelected;
					fullDisplay = null;
					icon = null;
				}
				break;
				case STYLE_INDEX_SETTINGS: {
					// Each coloured entry gets a new view, bubble and selected image, a
					// full-display backdrop and an icon: settings tan, directories yellow,
					// services purple, help orange, messages green.
					view = new ImageResource(IMG_SETTINGS_VIEW, 8192);
					bubble = new ImageResource(IMG_SETTINGS_BUBBLE, 8192);
					bubbleSelected = new ImageResource(IMG_SETTINGS_BUBBLE_SELECTED, 8192);
					fullDisplay = new ImageResource(IMG_TAN_FULL_DISPLAY, 8192);
					icon = new ImageResource(ICON_SETTINGS, 0);
				}
				break;
				case STYLE_INDEX_DIRECTORIES: {
					view = new ImageResource(IMG_DIRECTORIES_VIEW, 8192);
					bubble = new ImageResource(IMG_DIRECTORIES_BUBBLE, 8192);
					bubbleSelected = new ImageResource(IMG_DIRECTORIES_BUBBLE_SELECTED,
							8192);
					fullDisplay = new ImageResource(IMG_YELLOW_FULL_DISPLAY, 8192);
					icon = new ImageResource(ICON_DIRECTORIES, 0);
				}
				break;
				case STYLE_INDEX_SERVICES: {
					view = new ImageResource(IMG_SERVICES_VIEW, 8192);
					bubble = new ImageResource(IMG_SERVICES_BUBBLE, 8192);
					bubbleSelected = new ImageResource(IMG_SERVICES_BUBBLE_SELECTED, 8192);
					fullDisplay = new ImageResource(IMG_PURPLE_FULL_DISPLAY, 8192);
					icon = new ImageResource(ICON_SERVICES, 0);
				}
				break;
				case STYLE_INDEX_HELP: {
					view = new ImageResource(IMG_HELP_VIEW, 8192);
					bubble = new ImageResource(IMG_HELP_BUBBLE, 8192);
					bubbleSelected = new ImageResource(IMG_HELP_BUBBLE_SELECTED, 8192);
					fullDisplay = new ImageResource(IMG_ORANGE_FULL_DISPLAY, 8192);
					icon = new ImageResource(ICON_HELP, 0);
				}
				break;
				case STYLE_INDEX_MESSAGES: {
					view = new ImageResource(IMG_MESSAGES_VIEW, 8192);
					bubble = new ImageResource(IMG_MESSAGES_BUBBLE, 8192);
					bubbleSelected = new ImageResource(IMG_MESSAGES_BUBBLE_SELECTED, 8192);
					fullDisplay = new ImageResource(IMG_GREEN_FULL_DISPLAY, 8192);
					icon = new ImageResource(ICON_MESSAGES, 0);
				}
				break;
			}
			// An index that matches no case leaves all five parts null.
			action = new SettingsStyle(view, bubble, bubbleSelected, fullDisplay, icon);
		} else if (styleClass == (softKeyStyleClass != null ? softKeyStyleClass : (softKeyStyleClass = loadClass("cip.display.r2d.SoftKeyStyle")))) {
			// Starts from the shared default images; the overview, the line entry and any unlisted
			// index keep them.
			ImageResource softKey = imgSoftKey;
			ImageResource keyDown = imgSoftKeyKeyDown;
			ImageResource disabled = imgSoftKeyDisabled;
			ImageResource more = imgSoftKeyMore;
			switch (styleIndex) {
			case STYLE_INDEX_SETTINGS: {
				// Softkeys take the same colour per index as the settings style: tan, yellow,
				// purple, orange, green.
				softKey = new ImageResource(IMG_TAN_SOFTKEY);
				keyDown = new ImageResource(IMG_TAN_SOFTKEY_KEY_DOWN);
				disabled = new ImageResource(IMG_TAN_SOFTKEY_DISABLED);
				more = new ImageResource(IMG_TAN_SOFTKEY_MORE);
			}
				break;
			case STYLE_INDEX_DIRECTORIES: {
				softKey = new ImageResource(IMG_YELLOW_SOFTKEY);
				keyDown = new ImageResource(IMG_YELLOW_SOFTKEY_KEY_DOWN);
				disabled = new ImageResource(IMG_YELLOW_SOFTKEY_DISABLED);
				more = new ImageResource(IMG_YELLOW_SOFTKEY_MORE);
			}
				break;
			case STYLE_INDEX_SERVICES: {
				softKey = new ImageResource(IMG_PURPLE_SOFTKEY);
				keyDown = new ImageResource(IMG_PURPLE_SOFTKEY_KEY_DOWN);
				disabled = new ImageResource(IMG_PURPLE_SOFTKEY_DISABLED);
				more = new ImageResource(IMG_PURPLE_SOFTKEY_MORE);
			}
				break;
			case STYLE_INDEX_HELP: {
				softKey = new ImageResource(IMG_ORANGE_SOFTKEY);
				keyDown = new ImageResource(IMG_ORANGE_SOFTKEY_KEY_DOWN);
				disabled = new ImageResource(IMG_ORANGE_SOFTKEY_DISABLED);
				more = new ImageResource(IMG_ORANGE_SOFTKEY_MORE);
			}
				break;
			case STYLE_INDEX_MESSAGES: {
				softKey = new ImageResource(IMG_GREEN_SOFTKEY);
				keyDown = new ImageResource(IMG_GREEN_SOFTKEY_KEY_DOWN);
				disabled = new ImageResource(IMG_GREEN_SOFTKEY_DISABLED);
				more = new ImageResource(IMG_GREEN_SOFTKEY_MORE);
			}
				break;
			}
			// The coloured sets are new per call; the other indexes share the four images that
			// release later frees.
			action = new SoftKeyStyle(softKey, keyDown, disabled, more);
		} else if (styleClass == (lineStyleClass != null ? lineStyleClass : (lineStyleClass = loadClass("cip.display.r2d.LineStyle")))) {
			// The style holds the shared line images, not new ones.
			action = new LineStyle(imgLineView, imgCallBubble, imgCallBubbleSelected, imgCallBubbleDial);
		} else if (styleClass == (taskStyleClass != null ? taskStyleClass : (taskStyleClass = loadClass("cip.display.r2d.TaskStyle")))) {
			// Each case, including default, assigns all three exactly once, so they are definitely
			// assigned when passed to the style below. Without the default branch this would not
			// compile.
			ImageResource taskIcon;
			ImageResource taskBubble;
			ImageResource taskTab;
			switch (styleIndex) {
			case STYLE_INDEX_SETTINGS: {
				// Task images follow the same colours per index, with blue for the line entry.
				taskIcon = new ImageResource(ICON_SETTINGS);
				taskBubble = new ImageResource(IMG_TAN_TASK_BUBBLE);
				taskTab = new ImageResource(IMG_TAN_TASK_TAB);
				break;
			}
			case STYLE_INDEX_DIRECTORIES: {
				taskIcon = new ImageResource(ICON_DIRECTORIES);
				taskBubble = new ImageResource(IMG_YELLOW_TASK_BUBBLE);
				taskTab = new ImageResource(IMG_YELLOW_TASK_TAB);
				break;
			}
			case STYLE_INDEX_SERVICES: {
				taskIcon = new ImageResource(ICON_SERVICES);
				taskBubble = new ImageResource(IMG_PURPLE_TASK_BUBBLE);
				taskTab = new ImageResource(IMG_PURPLE_TASK_TAB);
				break;
			}
			case STYLE_INDEX_HELP: {
				taskIcon = new ImageResource(ICON_HELP);
				taskBubble = new ImageResource(IMG_ORANGE_TASK_BUBBLE);
				taskTab = new ImageResource(IMG_ORANGE_TASK_TAB);
				break;
			}
			case STYLE_INDEX_MESSAGES: {
				taskIcon = new ImageResource(ICON_MESSAGES);
				taskBubble = new ImageResource(IMG_GREEN_TASK_BUBBLE);
				taskTab = new ImageResource(IMG_GREEN_TASK_TAB);
				break;
			}
			case STYLE_INDEX_OVERVIEW: {
				// The overview gets no task images at all.
				taskIcon = null;
				taskBubble = null;
				taskTab = null;
				break;
			}
			case STYLE_INDEX_LINE: {
				taskIcon = new ImageResource(ICON_CALL_VIEW);
				taskBubble = new ImageResource(IMG_BLUE_TASK_BUBBLE);
				taskTab = new ImageResource(IMG_BLUE_TASK_TAB);
				break;
			}
			default: {
				// Unlisted indexes get the same blue set as the line entry.
				taskIcon = new ImageResource(ICON_CALL_VIEW);
				taskBubble = new ImageResource(IMG_BLUE_TASK_BUBBLE);
				taskTab = new ImageResource(IMG_BLUE_TASK_TAB);
				break;
			}
			}
			action = new TaskStyle(taskIcon, taskBubble, taskTab);
		}
		// Null when styleClass is none of the four families.
		return action;
	}

	/**
	 * Frees everything init made and nulls the fields. Every field is dereferenced without a null
	 * check, so this needs a completed init and a single call; a second call throws
	 * NullPointerException at the first animation.
	 */
	public static void release() {
		iconNoIcon.dispose();
		iconNoIcon = null;
		iconOnHook.dispose();
		iconOnHook = null;
		iconOffHook.dispose();
		iconOffHook = null;
		iconThrobber.dispose();
		iconThrobber = null;
		iconInUse.dispose();
		iconInUse = null;
		iconRinging.dispose();
		iconRinging = null;
		iconHold.dispose();
		iconHold = null;
		iconConnected.dispose();
		iconConnected = null;
		iconHandset.dispose();
		iconHandset = null;
		iconHeadset.dispose();
		iconHeadset = null;
		iconSpeaker.dispose();
		iconSpeaker = null;
		iconSpeedDial.dispose();
		iconSpeedDial = null;
		iconSecureCall.dispose();
		iconSecureCall = null;
		iconAuthenticatedCall.dispose();
		iconAuthenticatedCall = null;		
		iconMessageWaiting.dispose();
		iconMessageWaiting = null;
		iconCallForwardAll.dispose();
		iconCallForwardAll = null;
		iconSpeakers.dispose();
		iconSpeakers = null;
		iconStreamingRxTx.dispose();
		iconStreamingRxTx = null;
		iconStreamingRx.dispose();
		iconStreamingRx = null;
		iconStreamingTx.dispose();
		iconStreamingTx = null;
		iconVideo.dispose();
		iconVideo = null;


		// The windows are destroyed and rootRenderer is cleared, and paint needs rootRenderer, so
		// paint cannot run again until init creates them anew.
		modeWindow.destroy();
		modeWindow = null;

		kateWindow.destroy();
		kateWindow = null;

		lineWindow.destroy();
		lineWindow = null;

		statusWindow.destroy();
		statusWindow = null;

		rootRenderer = null;

		imgSoftKey.release();
		imgSoftKey = null;

		imgSoftKeyDisabled.release();
		imgSoftKeyDisabled = null;

		imgSoftKeyKeyDown.release();
		imgSoftKeyKeyDown = null;

		imgSoftKeyMore.release();
		imgSoftKeyMore = null;

		imgSliderBar.release();
		imgSliderBar = null;

		imgSliderMarker.release();
		imgSliderMarker = null;

		imgLineView.release();
		imgLineView = null;

		imgScrollBar.release();
		imgScrollBar = null;

		// screenBuffer is released here too; a later paint builds a new one, since it checks for
		// null.
		screenBuffer.release();
		screenBuffer = null;

		imgCallBubble.release();
		imgCallBubble = null;

		imgCallBubbleSelected.release();
		imgCallBubbleSelected = null;

		imgCallBubbleDial.release();
		imgCallBubbleDial = null;

		imgChecked.release();
		imgChecked = null;

		imgUnchecked.release();
		imgUnchecked = null;

		imgRadioOn.release();
		imgRadioOn = null;

		imgRadioOff.release();
		imgRadioOff = null;

		imgLocked.release();
		imgLocked = null;

		imgUnlocked.release();
		imgUnlocked = null;

		imgSpeedDialIcon.release();
		imgSpeedDialIcon = null;

		// The bad-image resource is reset instead of released.
		imgBadImage.reset();
		imgBadImage = null;

		imgServices.release();
		imgServices = null;

		imgPriorityHighest.release();
		imgPriorityHighest = null;

		imgPriorityHigh.release();
		imgPriorityHigh = null;

		imgPriorityMedium.release();
		imgPriorityMedium = null;

		imgPriorityLow.release();
		imgPriorityLow = null;

		imgBlank.release();
		imgBlank = null;

		imgAuthenticatedCm.release();
		imgAuthenticatedCm = null;

		imgCertificate.release();
		imgCertificate = null;

		// Fonts go through disposeIfUnused(true), and each filled cache slot is cleared, so a
		// later loadFonts starts from an empty cache.
		fontMonospaceSmall.disposeIfUnused(true);
		fontMonospaceSmall = null;

		fontMonospaceLarge.disposeIfUnused(true);
		fontMonospaceLarge = null;

		for (int i = 0; i < fontCache.length; i++) {
			if (fontCache[i] != null) {
				fontCache[i].disposeIfUnused(true);
				fontCache[i] = null;
			}
		}

		// Each cached Action is run once before the cache is emptied below.
		for (Enumeration e = skinCache.elements(); e.hasMoreElements();) {
			Action action = (Action) e.nextElement();
			action.run();
			skinCache.remove(action);
		}
		skinCache.clear();
	}

	/**
	 * Fills the screen buffer dark blue, centres an optional splash image under the title bar,
	 * fills the title and softkey bars, then renders the root window into the buffer and frees its
	 * resources. It needs createWindows to have run first.
	 */
	public static void paint(ImageResource splashImage) {

		if (screenBuffer == null) {
			// Create the screen buffer if it has not yet been created
			screenBuffer = new Surface(SCREEN_WIDTH, SCREEN_HEIGHT, 0);
		}

		screenBuffer.fill(Color.DARK_BLUE);

		if (splashImage != null) {
			Size size = splashImage.getSize();
			// The image is drawn only if it fits both the 320-pixel width and the 212 pixels under
			// the title; a larger one is skipped without notice.
			if (size.getWidth() <= SCREEN_WIDTH
					&& size.getHeight() + SkinManager.TITLE_HEIGHT <= SCREEN_HEIGHT) {
				// Center splash image on the screen buffer below the 22 pixel title bar
				int xOffset = ZERO_ORIGIN_X;
				int yOffset = TITLE_HEIGHT;
				// For a 200 by 100 image: x = (320 - 200) / 2 = 60 and y = 22 + (234 - 22 - 100) /
				// 2 = 78; integer division drops any odd pixel.
				xOffset += (SCREEN_WIDTH - size.getWidth()) / 2;
				yOffset += (SCREEN_HEIGHT - yOffset - size.getHeight()) / 2;
				splashImage.paint(screenBuffer, new Point(xOffset, yOffset));
			}
		}

		// Fill the Title Bar
		screenBuffer.fillRect(REGION_TITLE_BAR, Point.ORIGIN, Color.BLACK, 0, 4);

		// Fill the Softkey Bar
		screenBuffer.fillRect(REGION_SOFTKEY_ROW, Point.ORIGIN, COLOR_SOFTKEY_OVERLAY, 0, 4);

		// Draw a line along the top of the Softkey Region
		screenBuffer.drawLine(REGION_SOFTKEY_ROW.getLeft(), REGION_SOFTKEY_ROW.getTop(),
				REGION_SOFTKEY_ROW.getWidth(), REGION_SOFTKEY_ROW.getTop(), ONE_PIXEL_OFFSET, Color.BLACK, 0);

		// Render root window group.
		rootRenderer.render(screenBuffer);

		// Free root window resources.
		rootRenderer.freeResources();
	}

	/**
	 * Returns a new array on each call, holding the eight row Rects from top to bottom, y 22 to
	 * 169; the elements are the same Rect objects as the constants.
	 */
	public static final Rect[] getLineRegions() {
		return new Rect[] { LINE_REGION_1, LINE_REGION_2, LINE_REGION_3, LINE_REGION_4, LINE_REGION_5,
				LINE_REGION_6, LINE_REGION_7, LINE_REGION_8 };
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, an Error and not a checked exception, so
	 * callers such as createStyle need no try block.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (final ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
