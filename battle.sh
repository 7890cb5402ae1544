#!/usr/bin/env bash
# Starts a battle in the real Robocode host (Debian's package); build the robot first with `mvn package`.
# Usage: ./battle.sh [--gui] [file.battle]   (default rafzilla.battle, headless, prints the results table)
set -euo pipefail
gui=no
if [ "${1:-}" = --gui ]; then gui=yes; shift; fi
battle=$(realpath "${1:-$(dirname "$0")/rafzilla.battle}")
cd "$(dirname "$0")"
dir=$PWD/target/robocode
rm -rf "$dir" && mkdir -p "$dir"
cp -r /usr/share/games/robocode/robots /usr/share/games/robocode/config "$dir"
cp target/rafzilla-*.jar "$dir/robots/"
run=(java -Xmx512M --add-opens=java.base/sun.net.www.protocol.jar=ALL-UNNAMED
	--add-exports=java.desktop/sun.awt=ALL-UNNAMED -DWORKINGDIRECTORY="$dir"
	-cp /usr/share/java/robocode.jar robocode.Robocode -battle "$battle")
if [ $gui = yes ]; then
	exec "${run[@]}"
fi
"${run[@]}" -nodisplay -nosound -results "$dir/results.txt"
cat "$dir/results.txt"
