import netscape.javascript.JSObject;
import netscape.plugin.Plugin;

/** The XY3D plugin */
public class SpacePlayer extends Plugin {
    /**
     * Raised at the start of execScript(String) and cleared only after eval returns, so it
     * describes the latest call to that method alone.
     */
    boolean m_errorExecScript = false;
    /**
     * Stays 0 until execScript(String) first receives a numeric result.
     */
    int m_timerId = 0;
    /**
     * May stay null if the plugin has no window yet. Both execScript methods try to fetch it again
     * before using it.
     */
    JSObject m_win = null;

    SpacePlayer() {
	super();
	// A null window is allowed here and is handled later.
	m_win = this.getWindow();
    }

    /** Turn the animation on or off
    * @param value either "ON" or "OFF" (not case sensitive)
    */
    public void setAnimation(String value) {
        setAnimationNative(value);
    }

    public String getAnimation() {
        // The native flag is reported as the same "ON"/"OFF" strings that setAnimation accepts, so
        // the getter's result can be passed straight back to the setter.
        if (getAnimationNative() == true)
            return "ON";

        return "OFF";
    }

    /** Set the background color of the plugin
    * @param value R:'floating point val' G:'floating point val' B:'floating point val' 
    *[-(sky color R:floating-point value G:floating-point value B:floating-point value)] 
    *[-(ground color R:floating-point value G:floating-point value B:floating-point value)]
    */
    public void setBackColor(String value) {
        setBackColorNative(value);
    }

    public String getBackColor() {
        // Returned as the native side formats it, in the same textual layout that setBackColor
        // takes.
        return getBackColorNative();
    }

    /** Turn the context menu on or off
    * @param value either "ON" or "OFF" (not case sensitive)
    */
    public void setContextMenu(String value) {
        setContextMenuNative(value);
    }

    public String getContextMenu() {
        // Same boolean to "ON"/"OFF" mapping as getAnimation.
        if (getContextMenuNative() == true)
            return "ON";

        return "OFF";
    }

    /** Turn the examiner mode on or off
    * @param value either "ON" or "OFF" (not case sensitive)
    */
    public void setExaminer(String value) {
        setExaminerNative(value);
    }

    public String getExaminer() {
        // Same boolean to "ON"/"OFF" mapping as getAnimation.
        if (getExaminerNative() == true)
            return "ON";

        return "OFF";
    }

    /** Check if any error occured during execScript(String)
    *@return true=an error occured
    *		   false=no error
    */
    public boolean getErrorExecScript() {
        return m_errorExecScript;
    }

    /** Set the number of desidered frame per second
    * @param fps a positive float value, 0 for unlimited framerate
    */
    public void setFramesPerSecond(float fps) {
        // Passed through unchecked, so any range rule is up to the native side.
        setFramesPerSecondNative(fps);
    }

    public float getFramesPerSecond() {
        return getFramesPerSecondNative();
    }

    /** Set the href of the xy3d file to be loaded
    * @param value a valid xy3d file URL
    */
    public void setHref(String value) {
        setHrefNative(value);
    }

    public String getHref() {
        return getHrefNative();
    }

    /** Turn the statistics reporting on or off
    * @param value either "ON" or "OFF" (not case sensitive)
    */
    public void setShowStats(String value) {
        setShowStatsNative(value);
    }

    public String getShowStats() {
        // Same boolean to "ON"/"OFF" mapping as getAnimation.
        if (getShowStatsNative() == true)
            return "ON";

        return "OFF";
    }

    /** Set the desidered number of triangles per second
    * @param tps a positive value, 0 for unlimited triangles per second
    */
    public void setTrianglesPerSecond(float tps) {
        // Passed through unchecked, like the frame rate.
        setTrianglesPerSecondNative(tps);
    }

    public float getTrianglesPerSecond() {
        return getTrianglesPerSecondNative();
    }

    /**Add an xml object to the scene.
    *@param parentName - the parent node
    *@param strXmlObject - the xml string to be added
    */
    public void TSAppendChild(String parentName, String strXmlObject) {
        appendChildNative(parentName, strXmlObject);
    }

    /**Create an xml object in memory that is not yet attached to the scene.
    *@param parentName - the parent node
    *@param strXmlObject - the xml string to be added
    */
    public void TSCreateNode(String parentName, String strXmlObject) {
        // The node is created detached and stays out of the rendered scene until it is attached.
        createNodeNative(parentName, strXmlObject);
    }

    /** Call a JavaScript function of the browser window associated with the plugin.
    * @param script the name of the function to call
    * @param args the arguments passed to the function
    * @return the value returned by the function, or null if no window is available
    */
    public Object execScript(String script, Object[] args) {
	// Same lazy window lookup as execScript(String). This variant never touches m_errorExecScript
	// or m_timerId.
	if (m_win == null)
		m_win = super.getWindow();
	if (m_win != null)
	    return m_win.call(script, args);

	return null;
    }

    /** Execute Java script statements through the default browser engine
    * (JavaScript only)
    * A runtime exception is generated in case of string parsing error.
    * Use getErrorExecScript to check if an error occured.
    * A returned numeric value is stored as the timer Id.
    * @param script the string to exec
    * @return the returned value from the Java script if any.
    */
    public Object execScript(String script) {
        // Set before evaluation so that an exception thrown by eval leaves the flag raised.
        // getErrorExecScript then reports the failure even though this method never returned
        // normally.
        m_errorExecScript = true;
	// The window may not have been available when the constructor ran, so each call retries the
	// lookup until one succeeds.
	if (m_win == null)
		m_win = super.getWindow();
	if (m_win != null)
		{
		Object ret = m_win.eval(script);
		// The flag is cleared as soon as eval returns, whether the result is null or not.
		m_errorExecScript = false;
		if (ret != null)
			{
			// Any non-null result is parsed as a number through its string form, such as a timer
			// handle. A non-numeric result is returned as it is and leaves the timer Id unchanged.
			try
				{
				m_timerId = Float.valueOf(ret.toString()).intValue();
				}
			catch (NumberFormatException e)
				{
				}
			// Only a numeric result updates m_timerId. A script that returns null leaves the
			// previous timer Id in place.
			return ret;
			}
		}

	// Reached both when no window could be obtained and when the script returned null. The error
	// flag is the only way to tell these two cases apart.
	return null;
    }

    /**Retrieves the value of the attribute for the selected XML node.
    *@param name selected object
    *@param attributeName name of the attribute for this object
    *@return string the value of the attribute
    */
    public String TSGetAttribute(String name, String attributeName) {
        return getAttributeNative(name, attributeName);
    }

    /** Return the exec Java script timer Id (set after a succeded call to 
    * execScript(String) that returned a numeric value)
    * @return the last timer Id, or 0 if none has been set yet
    */
    public int getTimerId() {
        return m_timerId;
    }

    /** Initializes the Java script engine. It should be called once after the 
    * browser has loaded the page containing the plugin
    */
    public void initScript() {
        // The TS* node and extra-param calls that run scripts rely on the engine having been
        // started here.
        initScriptNative();
    }

    /**Retrieves the value of the extraparam for the selected XML node.
    *@param name selected object
    *@param extraParamName name of the ExtraParam for this object
    *@return string the value of the extraParam
    */
    public String TSGetExtraParam(String name, String extraParamName) {
        return getExtraParamNative(name, extraParamName);
    }

    /**Set an "extraparam" value of the scene to be a new timed Script. 
    *@param name selected object
    *@param timeTag script is executed once the timeTag is reached.
    *@param strJavaScript -calle Java script statement(s) or the window 
    * key name for the script
    */
    public void TSSetExtraParam(String name, String timeTag, String strJavaScript) {
        setExtraParamNative(name, timeTag, strJavaScript);
    }

    /**Removes a node from xml scene.
    *@param strXmlObject - the node to be removed
    */
    public void TSRemoveNode(String strXmlObject) {
        removeXMLNodeNative(strXmlObject);
    }

    /**Sets a new attribute for the selected XML node.
    *@param name selected object
    *@param attributeName name of the attribute for this object
    *@param attributeValue value of the attribute for this object
    */
    public void TSSetAttribute(String name, String attributeName, String attributeValue) {
        setAttributeNative(name, attributeName, attributeValue);
    }

    /**Load a url file inside the scene.
    *@param value - url to the file
    */
    public void TSSetSource(String value) {
        setSourceNative(value);
    }

    /**Updates the value of a selected XML node#
    * Update of the xml structure and rendering of the new xml data
    * after updating all attribute values through TSUpdateNodeAttribute(String,
    * String, String)
    *@param name selected object
    */
    public void TSUpdateNode(String name) {
        // Applies the changes staged through TSUpdateNodeAttribute. Call it after staging
        // attributes, not before.
        updateXMLNodeNative(name);
    }

    /**Updates the selected XML node attribute value.
    * It is more efficient to modify many attributes before calling TSUpdateNode()
    *@param name selected object
    *@param attributeName name of the attribute to update
    *@param attributeValue New value of the attribute
    */
    public void TSUpdateNodeAttribute(String name, String attributeName, String attributeValue) {
        // Stages a value only. Rendering reflects it after TSUpdateNode.
        updateXMLNodeAttrNative(name, attributeName, attributeValue);
    }

    public native void setAnimationNative(String value);

    public native boolean getAnimationNative();

    public native void setBackColorNative(String value);

    public native String getBackColorNative();

    public native void setContextMenuNative(String value);

    public native boolean getContextMenuNative();

    public native void setExaminerNative(String value);

    public native boolean getExaminerNative();

    public native void setFramesPerSecondNative(float fps);

    public native float getFramesPerSecondNative();

    public native void setHrefNative(String value);

    public native String getHrefNative();

    public native void setShowStatsNative(String value);

    public native boolean getShowStatsNative();

    public native void setTrianglesPerSecondNative(float tps);

    public native float getTrianglesPerSecondNative();

    public native void appendChildNative(String parentName, String strXmlObject);

    public native String getAttributeNative(String name, String attributeName);

    public native String getExtraParamNative(String name, String extraParamName);

    public native void setExtraParamNative(String name, String timeTag, String strJavaScript);

    public native void createNodeNative(String parentName, String strXmlObject);

    public native void initScriptNative();

    public native void removeXMLNodeNative(String strXmlObject);

    public native void setAttributeNative(String name, String attributeName, String attributeValue);

    public native void setSourceNative(String value);

    public native void updateXMLNodeNative(String name);

    public native void updateXMLNodeAttrNative(String name, String attributeName, String attributeValue);
}
