/* Stand-in for themed-toggle-button-group's SelectAnimation (not served here): the selection effect a group is asked
   to use; the stand-in group changes selection at once whatever the value. Only the constant the app uses. */
package nl.bryanderidder.themedtogglebuttongroup;

public enum SelectAnimation {
    FADE
}
