/*
 * Empty support-library Fragment subclass with no members of its own.
 */
package com.telteza.app.ui.camera;

import android.support.v4.app.Fragment;

public class CameraFragment extends Fragment  {
}
