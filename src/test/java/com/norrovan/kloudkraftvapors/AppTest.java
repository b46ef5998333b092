/*
 * Robolectric tests that check the built app against its manifest and generated resource table:
 * package name, label and icon, two signature-level custom permissions, the type and entry name
 * behind every R id, the root of the config XML, and styled-attribute parsing for two styleables.
 * Each test reads only through the shared application context, so the tests do not depend on one
 * another's order.
 */
package com.norrovan.kloudkraftvapors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Initialised per test instance, because JUnit creates a fresh AppTest for every test method.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startsFromItsManifest() {
        assertEquals("com.norrovan.kloudkraftvapors", app.getPackageName());
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals("Kloud Kraft Vapors", info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.mipmap.icon, info.icon);
        assertNotNull(app.getDrawable(info.icon));
    }

    @Test
    public void declaresAndRequestsItsPermissions() throws Exception {
        PackageManager pm = app.getPackageManager();
        List<String> requested = Arrays.asList(
                pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Each custom permission must be declared by this very package with signature protection
        // and also appear in the requested list; passing name as the message shows which one
        // failed.
        for (String name : new String[] {Manifest.permission.C2D_MESSAGE, Manifest.permission.PushHandlerActivity}) {
            PermissionInfo info = pm.getPermissionInfo(name, 0);
            assertEquals(app.getPackageName(), info.packageName);
            assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.getProtection());
            assertTrue(name, requested.contains(name));
        }
        // An undeclared name under the same package prefix must fail to resolve, so the lookup
        // above is not accepting any name.
        assertThrows(PackageManager.NameNotFoundException.class,
                () -> pm.getPermissionInfo(app.getPackageName() + ".permission.NONE", 0));
    }

    @Test
    public void everyIdOfRNamesItsResource() throws Exception {
        Resources res = app.getResources();
        for (Class<?> type : R.class.getClasses()) {
            // R.styleable is skipped because its fields include int arrays, which are not resource
            // ids and on which getInt would throw.
            for (Field field : type == R.styleable.class ? new Field[0] : type.getFields()) {
                int id = field.getInt(null);
                // The nested class's simple name, for example "string", must equal the resource
                // type name that the id resolves to.
                assertEquals(field.getName(), type.getSimpleName(), res.getResourceTypeName(id));
                assertEquals(field.getName(), res.getResourceEntryName(id));
            }
        }
        assertEquals("Kloud Kraft Vapors", res.getString(R.string.app_name));
        assertEquals("Kloud Kraft Vapors", res.getString(R.string.launcher_name));
        assertEquals("Kloud Kraft Vapors", res.getString(R.string.activity_name));
        XmlResourceParser config = res.getXml(R.xml.config);
        // Advances past the start-of-document event to the first start tag, which is the root
        // element.
        while (config.next() != XmlResourceParser.START_TAG) {
        }
        assertEquals("widget", config.getName());
        assertEquals(app.getPackageName(), config.getAttributeValue(null, "id"));
        // Relies on the id one past launcher_name being unassigned.
        assertThrows(Resources.NotFoundException.class, () -> res.getResourceName(R.string.launcher_name + 1));
    }

    @Test
    public void viewAttributesReadBack() {
        TypedArray button = app.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonSize, "wide").addAttribute(R.attr.colorScheme, "dark").build(),
                R.styleable.SignInButton);
        // Enum names resolve to their integer values, "wide" to 1 and "dark" to 0; the -1 default
        // separates a missing value from a real 0.
        assertEquals(1, button.getInt(R.styleable.SignInButton_buttonSize, -1));
        assertEquals(0, button.getInt(R.styleable.SignInButton_colorScheme, -1));
        TypedArray image = app.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.imageAspectRatio, "1.5").addAttribute(R.attr.circleCrop, "true").build(),
                R.styleable.LoadingImageView);
        // A delta of 0 demands an exact match, which works because 1.5 is exactly representable as
        // a float.
        assertEquals(1.5f, image.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 0), 0);
        assertTrue(image.getBoolean(R.styleable.LoadingImageView_circleCrop, false));
        // An enum name that the attribute does not define is rejected when the attribute set is
        // built.
        assertThrows(RuntimeException.class,
                () -> Robolectric.buildAttributeSet().addAttribute(R.attr.buttonSize, "huge").build());
    }
}
