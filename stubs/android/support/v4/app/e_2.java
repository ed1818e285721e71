// Stand-in for the support library's Fragment under its shrunk name: an android.app.Fragment whose
// onCreate calls a(Bundle), whose onCreateView returns a(LayoutInflater, ViewGroup), and whose f()
// is its activity.
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class e_2 extends Fragment {

    public void a(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public final Activity f() {
        return getActivity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }
}
