// The example page: calls each job of the plug-in "player" once and prints what it reads back.
player.initScript();
player.setAnimation("on");
player.setContextMenu("OFF");
player.setExaminer("ON");
player.setShowStats("maybe");
player.setBackColor("R:0.1 G:0.2 B:0.3");
player.setFramesPerSecond(30);
player.setTrianglesPerSecond(100000);
print("animation " + player.getAnimation() + ", menu " + player.getContextMenu() + ", examiner "
    + player.getExaminer() + ", stats " + player.getShowStats() + ", color " + player.getBackColor()
    + ", fps " + player.getFramesPerSecond() + ", tps " + player.getTrianglesPerSecond());

player.setHref("example/scene.xml");
player.TSAppendChild("solar", "<sphere name='moon' radius='0.3'/>");
player.TSCreateNode("solar", "<sphere name='mars' radius='0.5'/>");
player.TSRemoveNode("eye");
print("href " + player.getHref() + ", sun " + player.TSGetAttribute("sun", "radius") + ", moon "
    + player.TSGetAttribute("moon", "radius") + ", mars " + player.TSGetAttribute("mars", "radius")
    + ", removed eye " + player.TSGetAttribute("eye", "position"));
player.TSSetSource("example/scene.xml");
print("eye after TSSetSource " + player.TSGetAttribute("eye", "position"));

player.TSSetAttribute("earth", "color", "green");
player.TSUpdateNodeAttribute("sun", "radius", "7");
print("earth " + player.TSGetAttribute("earth", "color") + ", sun staged " + player.TSGetAttribute("sun", "radius"));
player.TSUpdateNode("sun");
player.TSSetExtraParam("earth", "10s", "spin()");
print("sun updated " + player.TSGetAttribute("sun", "radius") + ", earth at 10s " + player.TSGetExtraParam("earth", "10s"));

function greet(who) { return "hello " + who; }
print("execScript " + player.execScript("6 * 7") + ", timer " + player.getTimerId()
    + ", error " + player.getErrorExecScript() + ", call " + player.execScript("greet", ["page"]));
