package com.galsatra.jianzhi.start;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoding service for a phone in Wuhan (Robolectric's own Geocoder shadow answers
 * only the instance a run configured, and the app makes its own): every position is an address
 * in 武汉市 (or the city a test moves it to).
 */
@Implements(Geocoder.class)
public class WuhanGeocoder {

  /** Where the phone is; a test that moves it puts it back. */
  public static String city = "武汉市";

  @Implementation
  protected static boolean isPresent() {
    return true;
  }

  @Implementation
  protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
    Address address = new Address(Locale.CHINA);
    address.setAdminArea("湖北省");
    address.setLocality(city);
    address.setAddressLine(0, "湖北省" + city + "洪山区珞喻路1号");
    address.setLatitude(latitude);
    address.setLongitude(longitude);
    return Collections.singletonList(address);
  }
}
