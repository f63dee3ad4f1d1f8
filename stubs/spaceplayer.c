/*
 * Stand-in for the plug-in's native side, the 3D renderer, which is not rebuilt here: a JNI
 * library for SpacePlayer's native methods that draws nothing and keeps the player's state, the
 * scene being an XML tree (libxml2), so that each call is carried out and can be read back.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <libxml/parser.h>
#include <libxml/tree.h>

#define NATIVE(type, name, ...) \
    JNIEXPORT type JNICALL Java_SpacePlayer_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)
#define OPTIONS (XML_PARSE_NOERROR | XML_PARSE_NOWARNING)

static jboolean animation, contextMenu, examiner, showStats;
static jfloat framesPerSecond, trianglesPerSecond;
static char *backColor, *href;
static xmlDocPtr doc;      /* the scene is its root element */
static xmlNodePtr created; /* holds the nodes of createNodeNative, out of the scene */

/* A Java string as a C string of its own, to be freed; NULL for null */
static char *str(JNIEnv *env, jstring s) {
    if (!s)
        return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

/* A C string as a Java string; null for NULL */
static jstring jstr(JNIEnv *env, const char *s) {
    return s ? (*env)->NewStringUTF(env, s) : NULL;
}

/* "ON" or "OFF", in any case, sets the flag; any other text leaves it as it was */
static void setSwitch(JNIEnv *env, jstring value, jboolean *flag) {
    char *v = str(env, value);
    if (v && !strcasecmp(v, "ON"))
        *flag = JNI_TRUE;
    else if (v && !strcasecmp(v, "OFF"))
        *flag = JNI_FALSE;
    free(v);
}

static void keep(JNIEnv *env, jstring value, char **slot) {
    free(*slot);
    *slot = str(env, value);
}

/* The root element of a file (a path or a file: URL) or of a text, copied into the scene's
 * document; NULL if it can't be read or parsed */
static xmlNodePtr parsed(JNIEnv *env, jstring source, int file) {
    char *s = str(env, source);
    xmlDocPtr read = !s ? NULL
        : file ? xmlReadFile(s, NULL, OPTIONS) : xmlReadMemory(s, strlen(s), NULL, NULL, OPTIONS);
    xmlNodePtr root = xmlDocGetRootElement(read);
    if (!doc) {
        doc = xmlNewDoc(BAD_CAST "1.0");
        created = xmlNewDocNode(doc, NULL, BAD_CAST "created", NULL);
    }
    if (root)
        root = xmlDocCopyNode(root, doc, 1);
    xmlFreeDoc(read);
    free(s);
    return root;
}

/* The first element named so, depth first, from node on */
static xmlNodePtr find(xmlNodePtr node, const xmlChar *name) {
    for (; node; node = node->next) {
        if (node->type != XML_ELEMENT_NODE)
            continue;
        xmlChar *own = xmlGetProp(node, BAD_CAST "name");
        int same = xmlStrEqual(own, name);
        xmlFree(own);
        xmlNodePtr found = same ? node : find(node->children, name);
        if (found)
            return found;
    }
    return NULL;
}

/* The node named so in the scene, else among the created ones; NULL if none */
static xmlNodePtr lookup(JNIEnv *env, jstring name) {
    char *n = str(env, name);
    xmlNodePtr node = NULL;
    if (doc && n && !(node = find(doc->children, BAD_CAST n)))
        node = find(created->children, BAD_CAST n);
    free(n);
    return node;
}

/* The values kept beside a node, out of its attributes: staged ones, or (extra) its extra params;
 * NULL for no node */
static xmlNodePtr beside(xmlNodePtr node, int extra) {
    if (!node)
        return NULL;
    if (!node->_private) {
        node->_private = xmlNewNode(NULL, BAD_CAST "staged");
        xmlAddChild(node->_private, xmlNewNode(NULL, BAD_CAST "extra"));
    }
    return extra ? ((xmlNodePtr) node->_private)->children : node->_private;
}

static void setProp(JNIEnv *env, xmlNodePtr node, jstring name, jstring value) {
    char *n = str(env, name), *v = str(env, value);
    if (node && n)
        xmlSetProp(node, BAD_CAST n, BAD_CAST v);
    free(n);
    free(v);
}

static jstring getProp(JNIEnv *env, xmlNodePtr node, jstring name) {
    char *n = str(env, name);
    xmlChar *v = node && n ? xmlGetProp(node, BAD_CAST n) : NULL;
    jstring value = jstr(env, (char *) v);
    xmlFree(v);
    free(n);
    return value;
}

NATIVE(void, setAnimationNative, jstring value) { setSwitch(env, value, &animation); }
NATIVE(jboolean, getAnimationNative) { return animation; }
NATIVE(void, setContextMenuNative, jstring value) { setSwitch(env, value, &contextMenu); }
NATIVE(jboolean, getContextMenuNative) { return contextMenu; }
NATIVE(void, setExaminerNative, jstring value) { setSwitch(env, value, &examiner); }
NATIVE(jboolean, getExaminerNative) { return examiner; }
NATIVE(void, setShowStatsNative, jstring value) { setSwitch(env, value, &showStats); }
NATIVE(jboolean, getShowStatsNative) { return showStats; }
NATIVE(void, setBackColorNative, jstring value) { keep(env, value, &backColor); }
NATIVE(jstring, getBackColorNative) { return jstr(env, backColor ? backColor : ""); }
NATIVE(void, setFramesPerSecondNative, jfloat fps) { framesPerSecond = fps; }
NATIVE(jfloat, getFramesPerSecondNative) { return framesPerSecond; }
NATIVE(void, setTrianglesPerSecondNative, jfloat tps) { trianglesPerSecond = tps; }
NATIVE(jfloat, getTrianglesPerSecondNative) { return trianglesPerSecond; }
NATIVE(jstring, getHrefNative) { return jstr(env, href); }

NATIVE(void, setHrefNative, jstring value) {
    keep(env, value, &href);
    xmlNodePtr root = parsed(env, value, 1);
    if (root)
        xmlFreeNode(xmlDocSetRootElement(doc, root));
}

NATIVE(void, setSourceNative, jstring value) {
    xmlNodePtr root = parsed(env, value, 1), scene = xmlDocGetRootElement(doc);
    if (root && scene)
        xmlAddChild(scene, root);
    else if (root)
        xmlDocSetRootElement(doc, root);
}

NATIVE(void, appendChildNative, jstring parentName, jstring strXmlObject) {
    xmlNodePtr parent = lookup(env, parentName);
    xmlNodePtr child = parsed(env, strXmlObject, 0);
    if (parent && child)
        xmlAddChild(parent, child);
    else
        xmlFreeNode(child);
}

/* The node is kept apart from the scene; nothing here attaches it under its parent later. */
NATIVE(void, createNodeNative, jstring parentName, jstring strXmlObject) {
    xmlNodePtr node = parsed(env, strXmlObject, 0);
    if (node)
        xmlAddChild(created, node);
}

NATIVE(void, removeXMLNodeNative, jstring strXmlObject) {
    xmlNodePtr node = lookup(env, strXmlObject);
    xmlUnlinkNode(node);
    xmlFreeNode(node);
}

NATIVE(jstring, getAttributeNative, jstring name, jstring attributeName) {
    return getProp(env, lookup(env, name), attributeName);
}

NATIVE(void, setAttributeNative, jstring name, jstring attributeName, jstring attributeValue) {
    setProp(env, lookup(env, name), attributeName, attributeValue);
}

NATIVE(void, updateXMLNodeAttrNative, jstring name, jstring attributeName, jstring attributeValue) {
    setProp(env, beside(lookup(env, name), 0), attributeName, attributeValue);
}

NATIVE(void, updateXMLNodeNative, jstring name) {
    xmlNodePtr node = lookup(env, name);
    if (!node || !node->_private)
        return;
    xmlNodePtr staged = beside(node, 0);
    for (xmlAttrPtr a = staged->properties; a; a = a->next) {
        xmlChar *value = xmlNodeGetContent((xmlNodePtr) a);
        xmlSetProp(node, a->name, value);
        xmlFree(value);
    }
    xmlFreePropList(staged->properties);
    staged->properties = NULL;
}

NATIVE(void, setExtraParamNative, jstring name, jstring timeTag, jstring strJavaScript) {
    setProp(env, beside(lookup(env, name), 1), timeTag, strJavaScript);
}

NATIVE(jstring, getExtraParamNative, jstring name, jstring extraParamName) {
    return getProp(env, beside(lookup(env, name), 1), extraParamName);
}

/* This stand-in plays no timeline, so it runs no timed script and has no engine to start. */
NATIVE(void, initScriptNative) {}
