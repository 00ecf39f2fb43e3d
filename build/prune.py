#!/usr/bin/env python3
"""Keeps the exclusion list of pom.xml honest: compiles the tree, leaves out each file that has an error, and
compiles again until what is left compiles; then writes the files left out between the EXCLUDES markers.
Run it after `mvn generate-sources` (it needs target/classpath.txt, target/aar-classes and the generated R)."""
import os, re, subprocess, sys
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
roots = ['src/main/java', 'stubs', 'target/generated-sources/r']
files = sorted(os.path.join(dp, f) for r in roots if os.path.isdir(r) for dp, _, fs in os.walk(r) for f in fs if f.endswith('.java'))
cp = ':'.join([p for p in open('target/classpath.txt').read().strip().split(':') if p.endswith('.jar')] + ['target/aar-classes'])
# the Kotlin files' classes (build/kotlin.sh), for the Java files that use them
if subprocess.run(['bash', 'build/kotlin.sh', 'target/kotlin-classes', cp], capture_output=True).returncode != 0:
    print('Kotlin files failed: run build/kotlin.sh for its errors', file=sys.stderr)
cp += ':target/kotlin-classes'
out = 'target/prune-classes'
log = open('target/prune.log', 'w')
excluded = set()
while True:
    srcs = [f for f in files if f not in excluded]
    open('target/prune-sources.txt', 'w').write('\n'.join(srcs) + '\n')
    subprocess.run(['rm', '-rf', out]); os.makedirs(out)
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-proc:none',
                        '-Xmaxerrs', '100000', '-J-Xmx6g', '-cp', cp, '-d', out, '@target/prune-sources.txt'],
                       capture_output=True, text=True)
    log.write(r.stderr + r.stdout)
    bad = {m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stderr + r.stdout, re.M)}
    bad = {os.path.normpath(b) for b in bad} & set(srcs)
    print(f'{len(srcs)} files, {len(bad)} with errors', file=sys.stderr)
    if r.returncode == 0 or not bad:
        if r.returncode != 0:
            print(r.stderr[-3000:], file=sys.stderr); sys.exit(1)
        break
    excluded |= bad
def rel(f):
    for r in roots:
        if f.startswith(r + '/'):
            return f[len(r) + 1:]
# Maven reads "$" in a pattern as the start of a property: "?" stands for it
lines = ''.join(f'                        <exclude>{rel(f).replace("$", "?")}</exclude>\n' for f in sorted(excluded, key=rel))
pom = open('pom.xml').read()
pom = re.sub(r'(<!-- EXCLUDES BEGIN -->\n).*?(\s*<!-- EXCLUDES END -->)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(files) - len(excluded)} of {len(files)} files compile; {len(excluded)} left out', file=sys.stderr)

# the tests: each test file that doesn't compile against what is in is left out the same way
tests = sorted(os.path.join(dp, f) for dp, _, fs in os.walk('src/test/java') for f in fs if f.endswith('.java'))
tcp = ':'.join([out] + [p for p in open('target/test-classpath.txt').read().strip().split(':') if p.endswith('.jar')] + ['target/aar-classes'] + ['target/kotlin-classes'])
texcluded = set()
while tests:
    srcs = [f for f in tests if f not in texcluded]
    if not srcs:
        break
    open('target/prune-tests.txt', 'w').write('\n'.join(srcs) + '\n')
    subprocess.run(['rm', '-rf', out + '-tests']); os.makedirs(out + '-tests')
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-proc:none',
                        '-Xmaxerrs', '100000', '-cp', tcp, '-d', out + '-tests', '@target/prune-tests.txt'],
                       capture_output=True, text=True)
    log.write(r.stderr + r.stdout)
    bad = {os.path.normpath(m.group(1)) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stderr + r.stdout, re.M)} & set(srcs)
    if r.returncode == 0 or not bad:
        break
    texcluded |= bad
lines = ''.join(f'                        <testExclude>{f[len("src/test/java/"):]}</testExclude>\n' for f in sorted(texcluded))
pom = open('pom.xml').read()
pom = re.sub(r'(<!-- TEST EXCLUDES BEGIN -->\n).*?(\s*<!-- TEST EXCLUDES END -->)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(tests) - len(texcluded)} of {len(tests)} test files compile', file=sys.stderr)
