#!/usr/bin/env bash
# Starts a real Eclipse 4.26 workbench, from Debian's packages, with the DRAVALIO plug-in.
# Usage: ./eclipse.sh [workspace folder]  (default: target/workspace), on the caller's DISPLAY.
# The first run installs Debian's Eclipse bundles with apt-get, which needs root.
set -e
data=$(realpath -m "${1:-$(dirname "$0")/target/workspace}")
cd "$(dirname "$0")"
plugins=/usr/lib/eclipse/plugins
if [ ! -e $plugins/org.eclipse.ui.ide.application_1.4.600.jar ]; then
	apt-get update
	apt-get install -y libeclipse-ui-ide-application-java libeclipse-ui-ide-java libeclipse-jdt-core-java \
		libeclipse-jdt-launching-java libequinox-launcher-java libeclipse-ui-navigator-resources-java \
		libeclipse-emf-ecore-change-java libfelix-scr-java libequinox-event-java libbatik-java libsac-java \
		libcommons-jxpath-java libservlet-api-java
fi
# the plug-in jar, and in target/bundles the bundles that Debian lacks
mvn -q package -DskipTests -Peclipse

bundles=""
for jar in $plugins/*.jar /usr/share/java/{org.apache.felix.scr,batik-css,batik-util,batik-i18n,batik-gui-util,sac,commons-jxpath,servlet-api,xz-1.9,jna-5.13.0,jna-platform-5.13.0,icu4j-60.2,atinject-jsr330-api-1.0,geronimo-annotation-1.3-spec}.jar "$PWD"/target/bundles/*.jar "$PWD"/target/dravalio-1.0.0.jar; do
	case $jar in
		*/org.eclipse.equinox.launcher_*|*/org.eclipse.osgi_*|*/org.eclipse.osgi.services_*) continue ;;
		*/org.apache.felix.scr.jar|*/org.eclipse.equinox.common_*|*/org.eclipse.equinox.event_*) jar="$jar@2:start" ;;
		*/org.eclipse.core.runtime_*) jar="$jar@start" ;;
	esac
	bundles="$bundles,reference:file:$jar"
done
rm -rf target/configuration
mkdir -p target/configuration
cat > target/configuration/config.ini <<END
osgi.framework=file:$plugins/org.eclipse.osgi_3.18.200.jar
osgi.bundles.defaultStartLevel=4
osgi.configuration.cascaded=false
eclipse.application=org.eclipse.ui.ide.workbench
osgi.bundles=${bundles#,}
END
exec java -jar $plugins/org.eclipse.equinox.launcher_1.6.400.jar -configuration target/configuration \
	-data "$data" -application org.eclipse.ui.ide.workbench -consoleLog
