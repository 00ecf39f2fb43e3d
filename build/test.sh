#!/bin/bash
# Runs tests in a private copy of the tree, so that several people can test at once:
#   bash build/test.sh NAME [TestPattern]
# copies the tree to /tmp/tst-NAME, leaves out what doesn't compile (build/prune.py), then runs
# `mvn test -Dtest=TestPattern`; the Maven log is /tmp/tst-NAME/mvn.log.
set -uo pipefail
cd "$(dirname "$0")/.."
name=${1:?usage: test.sh NAME [TestPattern]}
dir=/tmp/tst-$name
mkdir -p "$dir"
rsync -a --delete --exclude target --exclude .git ./ "$dir/"
cd "$dir"
mvn -q -o generate-sources > mvn.log 2>&1 || mvn -q generate-sources >> mvn.log 2>&1
python3 build/prune.py 2>&1 | tail -1
# one fork with a smaller heap here: several people test at once on one machine
sed -i -e 's|<forkCount>3</forkCount>|<forkCount>1</forkCount>|' -e 's|-Xmx3g|-Xmx2g|' pom.xml
mvn -o -B test ${2:+-Dtest="$2"} -Dsurefire.failIfNoSpecifiedTests=false >> mvn.log 2>&1
rc=$?
grep -E 'Tests run:|FAIL|BUILD' mvn.log | tail -15
exit $rc
