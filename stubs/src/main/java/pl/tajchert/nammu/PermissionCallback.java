// A small stand-in for the Nammu permission library (pl.tajchert.nammu) written for this project.
package pl.tajchert.nammu;

public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
