// Stand-in for EasyPermissions' AfterPermissionGranted: marks the method that
// EasyPermissions.onRequestPermissionsResult runs once every permission asked for with the given
// request code has been granted. The method takes no arguments.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
