/*
 * Contract through which a host receives the currently selected BackHandledFragment.
 */
package cn.PelraVik.LiveVideo;

//手机返回键
public interface BackHandledInterface {
    public abstract void setSelectedFragment(BackHandledFragment selectedFragment);
}
