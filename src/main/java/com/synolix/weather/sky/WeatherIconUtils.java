/*
 * Maps short numeric code strings to resources for a weather screen: a foreground icon drawable, a
 * background dot drawable and an animated background View. A separate method picks a color from
 * the band a numeric value falls in. The three code lookups share one dispatch pattern. Each
 * switches on String.hashCode() and then confirms with equals(), and each falls back to a default
 * for null or unrecognised input instead of throwing. The color lookup instead parses its argument
 * as a number, so null or non-numeric text makes it throw. No method reads or writes a field, so
 * calls may come in any order, all through the single shared INSTANCE.
 */
package com.synolix.weather.sky;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.synolix.weather.R;

import com.synolix.weather.sky.view.CloudyView;
import com.synolix.weather.sky.view.DustView;
import com.synolix.weather.sky.view.NightView;
import com.synolix.weather.sky.view.OvercastView;
import com.synolix.weather.sky.view.RainView;
import com.synolix.weather.sky.view.SnowView;
import com.synolix.weather.sky.view.SunnyView;

/**
 * Final, so it cannot be subclassed; callers reach every method through INSTANCE rather than
 * static calls.
 */
public final class WeatherIconUtils {

  /**
   * Assigned once in the static initializer; since no method keeps state, this one object serves
   * every caller.
   */
  public static final WeatherIconUtils INSTANCE;

  static {
    // Runs once when the class is initialised, so INSTANCE is already set by the time any code can
    // read it.
    INSTANCE = new WeatherIconUtils();
  }

  /**
   * Returns the drawable resource id whose name ends in the given code; for example, "305" yields
   * sky_ic_weather_a_305. Each recognised code has its own icon, unlike the grouped mappings
   * further down. Text must match exactly, so " 100" or "0100" finds no case and gets the
   * fallback. The null check guards the hashCode() call, which would otherwise throw a
   * NullPointerException; null goes straight to the fallback return.
   */
  public final int  getIcon(String str) {
    if (str != null) {
      // The switch narrows to one case by the integer hash, and equals() then confirms the text,
      // because different strings can share a hash. Worked example for "100", where '1' is 49 and
      // '0' is 48: 49*31*31 + 48*31 + 48 = 47089 + 1488 + 48 = 48625, the first label. A step of
      // one in the last digit moves the hash by one, so "101" is 48626.
      switch (str.hashCode()) {
        case 48625:
          if (str.equals("100")) {
            return R.drawable.sky_ic_weather_a_100;
          }
          // A string whose hash matches but whose text differs breaks out of the switch and
          // reaches the fallback return, so a collision never picks up this icon.
          break;
        case 48626:
          if (str.equals("101")) {
            return R.drawable.sky_ic_weather_a_101;
          }
          break;
        case 48627:
          if (str.equals("102")) {
            return R.drawable.sky_ic_weather_a_102;
          }
          break;
        case 48628:
          if (str.equals("103")) {
            return R.drawable.sky_ic_weather_a_103;
          }
          break;
        case 48629:
          if (str.equals("104")) {
            return R.drawable.sky_ic_weather_a_104;
          }
          break;
        case 48780:
          if (str.equals("150")) {
            return R.drawable.sky_ic_weather_a_150;
          }
          break;
        case 48783:
          if (str.equals("153")) {
            return R.drawable.sky_ic_weather_a_153;
          }
          break;
        case 48784:
          if (str.equals("154")) {
            return R.drawable.sky_ic_weather_a_154;
          }
          break;
        case 50547:
          if (str.equals("300")) {
            return R.drawable.sky_ic_weather_a_300;
          }
          break;
        case 50548:
          if (str.equals("301")) {
            return R.drawable.sky_ic_weather_a_301;
          }
          break;
        case 50549:
          if (str.equals("302")) {
            return R.drawable.sky_ic_weather_a_302;
          }
          break;
        case 50550:
          if (str.equals("303")) {
            return R.drawable.sky_ic_weather_a_303;
          }
          break;
        case 50551:
          if (str.equals("304")) {
            return R.drawable.sky_ic_weather_a_304;
          }
          break;
        case 50552:
          if (str.equals("305")) {
            return R.drawable.sky_ic_weather_a_305;
          }
          break;
        case 50553:
          if (str.equals("306")) {
            return R.drawable.sky_ic_weather_a_306;
          }
          break;
        case 50554:
          if (str.equals("307")) {
            return R.drawable.sky_ic_weather_a_307;
          }
          break;
        case 50555:
          if (str.equals("308")) {
            return R.drawable.sky_ic_weather_a_308;
          }
          break;
        case 50556:
          if (str.equals("309")) {
            return R.drawable.sky_ic_weather_a_309;
          }
          break;
        // A step of one in the middle digit moves the hash by 31, so "310" is 50547 + 31 = 50578,
        // thirty-one past "300".
        case 50578:
          if (str.equals("310")) {
            return R.drawable.sky_ic_weather_a_310;
          }
          break;
        case 50579:
          if (str.equals("311")) {
            return R.drawable.sky_ic_weather_a_311;
          }
          break;
        case 50580:
          if (str.equals("312")) {
            return R.drawable.sky_ic_weather_a_312;
          }
          break;
        case 50581:
          if (str.equals("313")) {
            return R.drawable.sky_ic_weather_a_313;
          }
          break;
        case 50582:
          if (str.equals("314")) {
            return R.drawable.sky_ic_weather_a_314;
          }
          break;
        case 50583:
          if (str.equals("315")) {
            return R.drawable.sky_ic_weather_a_315;
          }
          break;
        case 50584:
          if (str.equals("316")) {
            return R.drawable.sky_ic_weather_a_316;
          }
          break;
        case 50585:
          if (str.equals("317")) {
            return R.drawable.sky_ic_weather_a_317;
          }
          break;
        case 50586:
          if (str.equals("318")) {
            return R.drawable.sky_ic_weather_a_318;
          }
          break;
        // Five steps in the middle digit from "300" give 50547 + 5*31 = 50702 for "350".
        case 50702:
          if (str.equals("350")) {
            return R.drawable.sky_ic_weather_a_350;
          }
          break;
        case 50703:
          if (str.equals("351")) {
            return R.drawable.sky_ic_weather_a_351;
          }
          break;
        case 50835:
          if (str.equals("399")) {
            return R.drawable.sky_ic_weather_a_399;
          }
          break;
        // A step of one in the first digit moves the hash by 31*31 = 961, so "400" is 50547 + 961
        // = 51508.
        case 51508:
          if (str.equals("400")) {
            return R.drawable.sky_ic_weather_a_400;
          }
          break;
        case 51509:
          if (str.equals("401")) {
            return R.drawable.sky_ic_weather_a_401;
          }
          break;
        case 51510:
          if (str.equals("402")) {
            return R.drawable.sky_ic_weather_a_402;
          }
          break;
        case 51511:
          if (str.equals("403")) {
            return R.drawable.sky_ic_weather_a_403;
          }
          break;
        case 51512:
          if (str.equals("404")) {
            return R.drawable.sky_ic_weather_a_404;
          }
          break;
        case 51513:
          if (str.equals("405")) {
            return R.drawable.sky_ic_weather_a_405;
          }
          break;
        case 51514:
          if (str.equals("406")) {
            return R.drawable.sky_ic_weather_a_406;
          }
          break;
        case 51515:
          if (str.equals("407")) {
            return R.drawable.sky_ic_weather_a_407;
          }
          break;
        case 51516:
          if (str.equals("408")) {
            return R.drawable.sky_ic_weather_a_408;
          }
          break;
        case 51517:
          if (str.equals("409")) {
            return R.drawable.sky_ic_weather_a_409;
          }
          break;
        case 51539:
          if (str.equals("410")) {
            return R.drawable.sky_ic_weather_a_410;
          }
          break;
        case 51669:
          if (str.equals("456")) {
            return R.drawable.sky_ic_weather_a_456;
          }
          break;
        case 51670:
          if (str.equals("457")) {
            return R.drawable.sky_ic_weather_a_457;
          }
          break;
        case 51796:
          if (str.equals("499")) {
            return R.drawable.sky_ic_weather_a_499;
          }
          break;
        // Four first-digit steps from "100" give 48625 + 4*961 = 52469 for "500"; codes 505 and
        // 506 have no case and get the fallback icon.
        case 52469:
          if (str.equals("500")) {
            return R.drawable.sky_ic_weather_a_500;
          }
          break;
        case 52470:
          if (str.equals("501")) {
            return R.drawable.sky_ic_weather_a_501;
          }
          break;
        case 52471:
          if (str.equals("502")) {
            return R.drawable.sky_ic_weather_a_502;
          }
          break;
        case 52472:
          if (str.equals("503")) {
            return R.drawable.sky_ic_weather_a_503;
          }
          break;
        case 52473:
          if (str.equals("504")) {
            return R.drawable.sky_ic_weather_a_504;
          }
          break;
        case 52476:
          if (str.equals("507")) {
            return R.drawable.sky_ic_weather_a_507;
          }
          break;
        case 52477:
          if (str.equals("508")) {
            return R.drawable.sky_ic_weather_a_508;
          }
          break;
        case 52478:
          if (str.equals("509")) {
            return R.drawable.sky_ic_weather_a_509;
          }
          break;
        case 52500:
          if (str.equals("510")) {
            return R.drawable.sky_ic_weather_a_510;
          }
          break;
        case 52501:
          if (str.equals("511")) {
            return R.drawable.sky_ic_weather_a_511;
          }
          break;
        // Cases for "513" and "515" come before "512" and "514". Case order in a switch does not
        // change which label matches, so these lookups behave the same as in numeric order.
        case 52503:
          if (str.equals("513")) {
            return R.drawable.sky_ic_weather_a_513;
          }
          break;
        case 52505:
          if (str.equals("515")) {
            return R.drawable.sky_ic_weather_a_515;
          }
          break;
        case 52502:
          if (str.equals("512")) {
            return R.drawable.sky_ic_weather_a_512;
          }
          break;
        case 52504:
          if (str.equals("514")) {
            return R.drawable.sky_ic_weather_a_514;
          }
          break;
        case 56313:
          if (str.equals("900")) {
            return R.drawable.sky_ic_weather_a_900;
          }
          break;
        case 56314:
          if (str.equals("901")) {
            return R.drawable.sky_ic_weather_a_901;
          }
          break;
        // "999" is "900" plus nine steps in each of the last two digits: 56313 + 9*31 + 9 = 56601.
        case 56601:
          if (str.equals("999")) {
            return R.drawable.sky_ic_weather_a_999;
          }
          break;
      }
    }
    // Unknown or missing codes share the icon of code "100".
    return R.drawable.sky_ic_weather_a_100;
  }

  /**
   * Picks a color int by band: up to 50, 51 to 100, 101 to 150, 151 to 200, 201 to 300, and above
   * 300. The string is parsed again at every test, and nothing here catches errors. A null
   * argument throws NullPointerException, and non-numeric text throws NumberFormatException, both
   * from Float.parseFloat. Color.parseColor turns each "#rrggbb" literal into an opaque ARGB int.
   */
  public final int  getColor(String str) {
    // This first test compares the raw float, so every value at or below 50 takes this band,
    // including negatives and "50.0".
    if (Float.parseFloat(str) <= 50) {
      return Color.parseColor("#01c566");
    }
    // From here on, the tests truncate toward zero with an int cast, so a fractional value is
    // placed by its integer part: "100.7" becomes 100 and gets this color. "50.5" is above 50 yet
    // truncates to 50, so it matches no integer band and reaches the last line.
    int i = (int) Float.parseFloat(str);
    if (51 <= i && 100 >= i) {
      return Color.parseColor("#ead41a");
    }
    // Same truncation: "150.9" becomes 150 and stays in this band, while "151" moves on to the
    // next test.
    int i2 = (int) Float.parseFloat(str);
    if (101 <= i2 && 150 >= i2) {
      return Color.parseColor("#ea8f1a");
    }
    // "200.3" truncates to 200 and gets this color; "201" is the first value that reaches the next
    // band.
    int i3 = (int) Float.parseFloat(str);
    if (151 <= i3 && 200 >= i3) {
      return Color.parseColor("#e44848");
    }
    // The widest band spans 100 integers. "300.4" truncates to 300 and still gets this color, so
    // only values whose integer part exceeds 300 reach the last line for that reason.
    int i4 = (int) Float.parseFloat(str);
    if (201 <= i4 && 300 >= i4) {
      return Color.parseColor("#cc4fd7");
    }
    // Reached by values above 300 and by values caught between bands after truncation; this test
    // goes back to the raw float. "301" gives #834133, but "50.5" is not above 300, so it gets the
    // same color as the lowest band. "NaN" parses, fails every float comparison and truncates to
    // 0, so it also ends with that color.
    return Float.parseFloat(str) > ((float) 300) ? Color.parseColor("#834133") : Color.parseColor("#01c566");
  }

  /**
   * Returns one of four dot background drawables per code group rather than per code. Grey covers
   * 104, 154 and the whole 300 series, including 350, 351 and 399. Purple covers 101 to 103 and
   * 153, and green covers the 500 series. Pink covers 100, 150, the 400 series, 900, 901 and 999,
   * as well as anything null or unrecognised. Dispatch and hash values match getIcon.
   */
  public final int getWeatherNowViewBg(String str) {
    if (str != null) {
      switch (str.hashCode()) {
        // Pink is also the fallback, so 100 and every other pink case return the same result as an
        // unknown code. Changing the fallback alone would leave these listed codes pink.
        case 48625:
          if (str.equals("100")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        case 48626:
          if (str.equals("101")) {
            return R.drawable.sky_ic_bg_dot_purple_m;
          }
          break;
        case 48627:
          if (str.equals("102")) {
            return R.drawable.sky_ic_bg_dot_purple_m;
          }
          break;
        case 48628:
          if (str.equals("103")) {
            return R.drawable.sky_ic_bg_dot_purple_m;
          }
          break;
        // 104 leaves the purple run of 101 to 103 and joins grey with 154 and the 300 series;
        // getWeatherBg likewise pairs 104 and 154 on OvercastView.
        case 48629:
          if (str.equals("104")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 48780:
          if (str.equals("150")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        case 48783:
          if (str.equals("153")) {
            return R.drawable.sky_ic_bg_dot_purple_m;
          }
          break;
        case 48784:
          if (str.equals("154")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        // From 300 through 399, every listed code returns the grey drawable, the same as 104 and
        // 154.
        case 50547:
          if (str.equals("300")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50548:
          if (str.equals("301")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50549:
          if (str.equals("302")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50550:
          if (str.equals("303")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50551:
          if (str.equals("304")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50552:
          if (str.equals("305")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50553:
          if (str.equals("306")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50554:
          if (str.equals("307")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50555:
          if (str.equals("308")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50556:
          if (str.equals("309")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50578:
          if (str.equals("310")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50579:
          if (str.equals("311")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50580:
          if (str.equals("312")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50581:
          if (str.equals("313")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50582:
          if (str.equals("314")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50583:
          if (str.equals("315")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50584:
          if (str.equals("316")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50585:
          if (str.equals("317")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50586:
          if (str.equals("318")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50702:
          if (str.equals("350")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50703:
          if (str.equals("351")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        case 50835:
          if (str.equals("399")) {
            return R.drawable.sky_ic_bg_dot_grey_m;
          }
          break;
        // From 400 through 499, every listed code returns the pink drawable, the same as 100 and
        // the fallback.
        case 51508:
          if (str.equals("400")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        case 51509:
          if (str.equals("401")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        case 51510:
          if (str.equals("402")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        case 51511:
          if (str.equals("403")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        case 51512:
          if (str.equals("404")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        case 51513:
          if (str.equals("405")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        case 51514:
          if (str.equals("406")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        case 51515:
          if (str.equals("407")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        case 51516:
          if (str.equals("408")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        case 51517:
          if (str.equals("409")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        case 51539:
          if (str.equals("410")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        case 51669:
          if (str.equals("456")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        case 51670:
          if (str.equals("457")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        case 51796:
          if (str.equals("499")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        // The 500 series is the only group that uses the green drawable. Codes 505 and 506 have no
        // case, so they get pink from the fallback.
        case 52469:
          if (str.equals("500")) {
            return R.drawable.sky_ic_bg_dot_green_m;
          }
          break;
        case 52470:
          if (str.equals("501")) {
            return R.drawable.sky_ic_bg_dot_green_m;
          }
          break;
        case 52471:
          if (str.equals("502")) {
            return R.drawable.sky_ic_bg_dot_green_m;
          }
          break;
        case 52472:
          if (str.equals("503")) {
            return R.drawable.sky_ic_bg_dot_green_m;
          }
          break;
        case 52473:
          if (str.equals("504")) {
            return R.drawable.sky_ic_bg_dot_green_m;
          }
          break;
        case 52476:
          if (str.equals("507")) {
            return R.drawable.sky_ic_bg_dot_green_m;
          }
          break;
        case 52477:
          if (str.equals("508")) {
            return R.drawable.sky_ic_bg_dot_green_m;
          }
          break;
        case 52478:
          if (str.equals("509")) {
            return R.drawable.sky_ic_bg_dot_green_m;
          }
          break;
        case 52500:
          if (str.equals("510")) {
            return R.drawable.sky_ic_bg_dot_green_m;
          }
          break;
        case 52501:
          if (str.equals("511")) {
            return R.drawable.sky_ic_bg_dot_green_m;
          }
          break;
        case 52503:
          if (str.equals("513")) {
            return R.drawable.sky_ic_bg_dot_green_m;
          }
          break;
        case 52505:
          if (str.equals("515")) {
            return R.drawable.sky_ic_bg_dot_green_m;
          }
          break;
        case 52502:
          if (str.equals("512")) {
            return R.drawable.sky_ic_bg_dot_green_m;
          }
          break;
        case 52504:
          if (str.equals("514")) {
            return R.drawable.sky_ic_bg_dot_green_m;
          }
          break;
        // 900, 901 and 999 map to pink explicitly, the same value the fallback returns.
        case 56313:
          if (str.equals("900")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        case 56314:
          if (str.equals("901")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
        case 56601:
          if (str.equals("999")) {
            return R.drawable.sky_ic_bg_dot_pink_m;
          }
          break;
      }
    }
    // Null input, unrecognised text, and hash matches that failed the equals() check all end here.
    return R.drawable.sky_ic_bg_dot_pink_m;
  }

  /**
   * Builds a new background View for the code on every call, so repeated calls with the same code
   * return distinct objects. The groups are: SunnyView for 100, 900, 901, 999 and the fallback;
   * CloudyView for 101 to 103; OvercastView for 104 and 154; NightView for 150 and 153; RainView
   * for the 300 series; SnowView for the 400 series; DustView for the 500 series. Each view gets
   * the given context, null and 0 as its three constructor arguments.
   */
  public final View getWeatherBg(String str, Context context) {
    if (str != null) {
      switch (str.hashCode()) {
        // A null code skips the switch but still constructs a view at the last line, so context is
        // used on every path.
        case 48625:
          if (str.equals("100")) {
            return new SunnyView(context, null, 0);
          }
          break;
        case 48626:
          if (str.equals("101")) {
            return new CloudyView(context, null, 0);
          }
          break;
        case 48627:
          if (str.equals("102")) {
            return new CloudyView(context, null, 0);
          }
          break;
        case 48628:
          if (str.equals("103")) {
            return new CloudyView(context, null, 0);
          }
          break;
        case 48629:
          if (str.equals("104")) {
            return new OvercastView(context, null, 0);
          }
          break;
        // 150 and 153 share NightView, yet the dot drawable lookup puts 150 in pink and 153 in
        // purple. The two methods' groupings therefore differ and cannot be read off one another.
        case 48780:
          if (str.equals("150")) {
            return new NightView(context, null, 0);
          }
          break;
        case 48783:
          if (str.equals("153")) {
            return new NightView(context, null, 0);
          }
          break;
        // 154 builds the same OvercastView as 104.
        case 48784:
          if (str.equals("154")) {
            return new OvercastView(context, null, 0);
          }
          break;
        // Every 300-series code, including 350, 351 and 399, builds a RainView.
        case 50547:
          if (str.equals("300")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50548:
          if (str.equals("301")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50549:
          if (str.equals("302")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50550:
          if (str.equals("303")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50551:
          if (str.equals("304")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50552:
          if (str.equals("305")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50553:
          if (str.equals("306")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50554:
          if (str.equals("307")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50555:
          if (str.equals("308")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50556:
          if (str.equals("309")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50578:
          if (str.equals("310")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50579:
          if (str.equals("311")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50580:
          if (str.equals("312")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50581:
          if (str.equals("313")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50582:
          if (str.equals("314")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50583:
          if (str.equals("315")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50584:
          if (str.equals("316")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50585:
          if (str.equals("317")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50586:
          if (str.equals("318")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50702:
          if (str.equals("350")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50703:
          if (str.equals("351")) {
            return new RainView(context, null, 0);
          }
          break;
        case 50835:
          if (str.equals("399")) {
            return new RainView(context, null, 0);
          }
          break;
        // Every 400-series code, from 400 through 410 plus 456, 457 and 499, builds a SnowView.
        case 51508:
          if (str.equals("400")) {
            return new SnowView(context, null, 0);
          }
          break;
        case 51509:
          if (str.equals("401")) {
            return new SnowView(context, null, 0);
          }
          break;
        case 51510:
          if (str.equals("402")) {
            return new SnowView(context, null, 0);
          }
          break;
        case 51511:
          if (str.equals("403")) {
            return new SnowView(context, null, 0);
          }
          break;
        case 51512:
          if (str.equals("404")) {
            return new SnowView(context, null, 0);
          }
          break;
        case 51513:
          if (str.equals("405")) {
            return new SnowView(context, null, 0);
          }
          break;
        case 51514:
          if (str.equals("406")) {
            return new SnowView(context, null, 0);
          }
          break;
        case 51515:
          if (str.equals("407")) {
            return new SnowView(context, null, 0);
          }
          break;
        case 51516:
          if (str.equals("408")) {
            return new SnowView(context, null, 0);
          }
          break;
        case 51517:
          if (str.equals("409")) {
            return new SnowView(context, null, 0);
          }
          break;
        case 51539:
          if (str.equals("410")) {
            return new SnowView(context, null, 0);
          }
          break;
        case 51669:
          if (str.equals("456")) {
            return new SnowView(context, null, 0);
          }
          break;
        case 51670:
          if (str.equals("457")) {
            return new SnowView(context, null, 0);
          }
          break;
        case 51796:
          if (str.equals("499")) {
            return new SnowView(context, null, 0);
          }
          break;
        // The 500-series codes build a DustView; 505 and 506 are absent and get a SunnyView from
        // the fallback.
        case 52469:
          if (str.equals("500")) {
            return new DustView(context, null, 0);
          }
          break;
        case 52470:
          if (str.equals("501")) {
            return new DustView(context, null, 0);
          }
          break;
        case 52471:
          if (str.equals("502")) {
            return new DustView(context, null, 0);
          }
          break;
        case 52472:
          if (str.equals("503")) {
            return new DustView(context, null, 0);
          }
          break;
        case 52473:
          if (str.equals("504")) {
            return new DustView(context, null, 0);
          }
          break;
        case 52476:
          if (str.equals("507")) {
            return new DustView(context, null, 0);
          }
          break;
        case 52477:
          if (str.equals("508")) {
            return new DustView(context, null, 0);
          }
          break;
        case 52478:
          if (str.equals("509")) {
            return new DustView(context, null, 0);
          }
          break;
        case 52500:
          if (str.equals("510")) {
            return new DustView(context, null, 0);
          }
          break;
        case 52501:
          if (str.equals("511")) {
            return new DustView(context, null, 0);
          }
          break;
        case 52503:
          if (str.equals("513")) {
            return new DustView(context, null, 0);
          }
          break;
        case 52505:
          if (str.equals("515")) {
            return new DustView(context, null, 0);
          }
          break;
        case 52502:
          if (str.equals("512")) {
            return new DustView(context, null, 0);
          }
          break;
        case 52504:
          if (str.equals("514")) {
            return new DustView(context, null, 0);
          }
          break;
        // 900, 901 and 999 build a SunnyView, the same view as 100 and the fallback.
        case 56313:
          if (str.equals("900")) {
            return new SunnyView(context, null, 0);
          }
          break;
        case 56314:
          if (str.equals("901")) {
            return new SunnyView(context, null, 0);
          }
          break;
        case 56601:
          if (str.equals("999")) {
            return new SunnyView(context, null, 0);
          }
          break;
      }
    }
    // Null input, unrecognised codes and failed equals() checks all get a SunnyView, the same as
    // code 100.
    return new SunnyView(context, null, 0);
  }
}
