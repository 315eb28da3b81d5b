/*
 * Checks the order in which PermissionUtil.checkPermission reports a permission's state through
 * its four-callback listener. Each callback appends its name to a list, and the whole sequence is
 * compared once at the end.
 */
package com.valletia.childlabor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.valletia.childlabor.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PermissionUtilTest extends AppTest {

    @Test
    public void askedFirstThenDisabledPreviouslyDeniedAndGranted() {
        List<String> calls = new ArrayList<>();
        PermissionUtil.PermissionAskListener listener = new PermissionUtil.PermissionAskListener() {
            public void onPermissionAsk() {
                calls.add("ask");
            }

            public void onPermissionPreviouslyDenied() {
                calls.add("denied");
            }

            public void onPermissionGranted() {
                calls.add("granted");
            }

            public void onPermissionDisabled() {
                calls.add("disabled");
            }
        };
        // The first check of an ungranted CAMERA permission reports ask. Repeating it with the
        // flag false reports disabled.
        PermissionUtil.checkPermission(context(), Manifest.permission.CAMERA, listener, false);
        PermissionUtil.checkPermission(context(), Manifest.permission.CAMERA, listener, false);
        // The same ungranted permission with the last argument true reports previously denied.
        PermissionUtil.checkPermission(context(), Manifest.permission.CAMERA, listener, true);
        // A permission not checked before reports ask again, so the state is kept per permission.
        PermissionUtil.checkPermission(context(), Manifest.permission.READ_PHONE_STATE, listener, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once the shadow application holds CAMERA, the check reports granted.
        PermissionUtil.checkPermission(context(), Manifest.permission.CAMERA, listener, true);
        assertEquals(Arrays.asList("ask", "disabled", "denied", "ask", "granted"), calls);
    }
}
