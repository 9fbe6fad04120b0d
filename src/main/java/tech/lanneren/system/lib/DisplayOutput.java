package tech.lanneren.system.lib;

import android.content.Context;

/**
 * Thin wrapper over the "displayoutput" system service. The service is looked up again on every
 * call, and nothing here catches its exceptions, so callers see them directly.
 */
public class DisplayOutput {


    /**
     * FONCTIONS :
     *
     * - long getPortType() - Methode pour avoir la valeur du Port Type de la sortie d'écran
     * - void setPortType(long type) - Methode pour définir la valeur du Port Type de la sortie d'écran
     * - long[] getPortTypes() - Methode pour avoir la liste des Port Type de la sortie d'écran
     * - boolean getAutoPortType() - Methode pour avoir la valeur booléenne de l'activation du Port Type de la sortie d'écran
     * - void setAutoPortType(boolean auto) - Methode pour définir l'activation du Port Type de la sortie d'écran
     *
     *
     * - boolean getAutoDisplayMode() - Métode pour avoir la valeur booléenne de l'auto mode de la sortie d'écran
     * - void setAutoDisplayMode(boolean auto) - Métode pour définir l'auto mode de la sortie d'écran
     * - DisplayOutputMode[] getDisplayModes() - Métode pour avoir la liste des modes de la sortie d'écran
     * - DisplayOutputMode getDisplayMode() - Métode pour avoir la valeur du mode de la sortie d'écran
     * - void setDisplayMode(String mode) - Métode pour définir la valeur du mode de la sortie d'écran
     *
     * - long getRotation() - Methode pour avoir la valeur de la rotation de la sortie d'écran
     * - void setRotation(long rotation) - Methode pour définir la valeur de la rotation de la sortie d'écran
     * - long[] getRotations() - Methode pour avoir la liste des rotations de la sortie d'écran
     *
     * - boolean getDpmsPowerModeEnabled() - Methode pour avoir la valeur booléenne de la mise en marche de l'api Dpms de la sortie d'écran
     * - void setDpmsPowerModeEnabled(boolean setting) - Methode pour définir la mise en marche de l'api Dpms de la sortie d'écran
     *
     * - String getLabelOfPort(long port) - Methode pour avoir le nom du Port de la sortie d'écran
     * - long getPortTypeFromLabel(String label) - Methode pour avoir la valeur du Port Type de la sortie d'écran à partir de son label
     * - int getType() - Methode pour avoir le type de la sortie d'écran
     *
     * */

    public static final long PORT_TYPE_HDMI = 8L;
    public static final long PORT_TYPE_UNKNOWN = 0L;
    public static final long PORT_TYPE_USBC = 11L;
    public static final long PORT_TYPE_MIPI = 10L;

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_INTERNAL = 1;
    public static final int TYPE_EXTERNAL = 2;

    private Context mContext = null;

    public DisplayOutput(Context context) {
        this.mContext = context;
    }

    /**
     * Throws IllegalArgumentException when the service is unavailable, so every public method
     * below fails this way instead of returning a default.
     */
    private android.hardware.DisplayOutput getService() {
        android.hardware.DisplayOutput instance = (android.hardware.DisplayOutput) mContext.getSystemService("displayoutput");
        if (instance == null) {
            throw new IllegalArgumentException("get system service Display Output failed");
        }
        return instance;
    }


//    ******************************************************************************************************************************
//    *********************************************  PORT TYPE FUNCTIONS  **********************************************************
//    ******************************************************************************************************************************

    public int getType() {
        return getService().getType();
    }

//    ************************************************************************
//    **********  PORT TYPE FUNCTION   **************  AUTO   ****************
//    ************************************************************************

    public boolean getAutoPortType() {
        return getService().getAutoPortType();
    }

    /**
     * Forwarded as is; this class keeps no copy of the setting.
     */
    public void setAutoPortType(boolean auto) {
        getService().setAutoPortType(auto);
    }


//    ************************************************************************
//    **********  PORT TYPE FUNCTION   **************  PORT   ****************
//    ************************************************************************

    public long[] getPortTypes() {
        return getService().getPortTypes();
    }

    public long getPortType() {
        return getService().getPortType();
    }

    /**
     * The value goes to the service unchecked; it is not compared against getPortTypes here.
     */
    public void setPortType(long portType) {
        getService().setPortType(portType);
    }

    

//    ************************************************************************
//    ********************  PORT TYPE FUNCTION   ********** LABEL   ***********
//    ************************************************************************

    public String getLabelOfPort(long portType) {
        // Returns whatever label the service gives; getPortTypeFromLabel is the reverse lookup.
        return getService().getLabelOfPort(portType);
    }

    public long getPortTypeFromLabel(String label) {
        return getService().getPortTypeFromLabel(label);
    }



//    ******************************************************************************************************************************
//    *********************************************  DISPLAY MODE FUNCTIONS  *******************************************************
//    ******************************************************************************************************************************

//    *************************************************************************************
//    **************************** DISPLAY MODE FUNCTION  *********  AUTO   ***************
//    *************************************************************************************

    public boolean  getAutoDisplayMode() {
        return getService().getAutoDisplayMode();
    }

    public void setAutoDisplayMode(boolean auto) {
        getService().setAutoDisplayMode(auto);
    }


//    *************************************************************************************
//    ************************** DISPLAY MODE FUNCTION  ******* DISPLAY MODE   ***********
//    *************************************************************************************

    public DisplayOutputMode[] getDisplayModes() {

        // A null list from the service stays null rather than becoming an empty array.
        android.hardware.DisplayOutputMode[] displayOutputModes = getService().getDisplayModes();
        if (displayOutputModes == null)
            return null;
        DisplayOutputMode[] result = new DisplayOutputMode[displayOutputModes.length];
        for (int i = 0; i < displayOutputModes.length; i++) {
            // Each entry is copied into this library's own mode type; null entries stay null.
            result[i] = BuildDisplayOutputMode(displayOutputModes[i]);
        }
        return result;
    }

    public DisplayOutputMode getDisplayMode() {
        // Null when the service reports no current mode.
        return BuildDisplayOutputMode( getService().getDisplayMode());
    }

    /**
     * Modes are selected by label, so pass getLabel() of an entry from getDisplayModes.
     */
    public void setDisplayMode(String label) {
        getService().setDisplayMode(label);
    }

//    **********************************************************************
//    **********************  DISPLAY MODE UTILS   **************************
//    **********************************************************************

    private static DisplayOutputMode BuildDisplayOutputMode(android.hardware.DisplayOutputMode displayOutputMode) {
        if (displayOutputMode == null)
            return null;
        return new DisplayOutputMode(displayOutputMode.getLabel(), displayOutputMode.getWidth(),
                displayOutputMode.getHeight(), displayOutputMode.getRefreshRate());
    }



    //    ******************************************************************************************************************************
//    *********************************************  DISPLAY ROTATION FUNCTIONS   ***************************************************
//    ******************************************************************************************************************************

//    *****************************************************************
//    ********** DISPLAY ROTATION  FUNCTION   **** ROTATION   *********
//    *****************************************************************

    public long[] getRotations() {
        return getService().getRotations();
    }

    public long getRotation() {
        return getService().getRotation();
    }


    /**
     * Passed unchecked; getRotations lists the values the service offers.
     */
    public void setRotation(long rotation) {
        getService().setRotation(rotation);
    }



    //    ******************************************************************************************************************************
//    *********************************************  DPMS POWER MODE ENABLED FUNCTIONS   ********************************************
//    ******************************************************************************************************************************
    public boolean getDpmsPowerModeEnabled() {
        return getService().getDpmsPowerModeEnabled();
    }

    /**
     * Forwarded as is; nothing is read back.
     */
    public void setDpmsPowerModeEnabled(boolean setting) {
        getService().setDpmsPowerModeEnabled(setting);

    }


}
