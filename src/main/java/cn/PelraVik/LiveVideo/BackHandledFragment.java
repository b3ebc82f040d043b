package cn.PelraVik.LiveVideo;

import android.support.v4.app.Fragment;

//处理手机返回键的Fragment
public abstract class BackHandledFragment extends Fragment {
}
