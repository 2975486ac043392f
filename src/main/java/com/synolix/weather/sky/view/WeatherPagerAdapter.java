/*
 * Serves a changeable list of fragments to a ViewPager. Its add, delete, replace and clear methods
 * edit the list and then notify the pager.
 */
package com.synolix.weather.sky.view;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"WrongConstant"})
public final class WeatherPagerAdapter extends FragmentStatePagerAdapter {
  public List<Fragment> fragmentes;

  @Override
  public int getCount() {
    return this.fragmentes.size();
  }

  @Override
  public Fragment getItem(int position) {
    return (Fragment)this.fragmentes.get(position);
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes the pager drop and re-request every page on each notifyDataSetChanged,
    // so removed or replaced fragments do not stay on screen.
    return POSITION_NONE;
  }

  public final void addItem(Fragment fragment) {
    this.fragmentes.add(fragment);
    this.notifyDataSetChanged();
  }

  public final void deleteItem(int position) {
    // An index at or past the end is ignored; a negative index reaches ArrayList.remove and
    // throws.
    if (position < this.fragmentes.size()) {
      this.fragmentes.remove(position);
      this.notifyDataSetChanged();
    }

  }

  public final void initCurrentItem(Fragment fragment) {
    this.fragmentes.clear();
    this.fragmentes.add(fragment);
    this.notifyDataSetChanged();
  }

  public final void removeAll() {
    this.fragmentes.clear();
    this.notifyDataSetChanged();
  }

  public WeatherPagerAdapter(FragmentManager fragmentManager) {
    // Only the visible fragment is moved to the resumed state.
    super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.fragmentes = new ArrayList<>();
  }
}
