#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied to <build>/aar into <build>/classes and runs Debian's aapt
over the app's resources and the AARs' resources, making R for the app, its library packages and
the AARs' packages, and the resource package that Robolectric loads.

Usage: resources.py <build directory>   (run by exec-maven-plugin in generate-sources)
"""
import glob, os, re, shutil, subprocess, sys, zipfile

APP_PACKAGES = ['com.tencent.ibg.uilibrary', 'com.tencent.ibg.voov.livecore',
                'com.tencent.livemaster.live.uikit', 'com.tencent.xffects']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
build = os.path.abspath(sys.argv[1])
classes = os.path.join(build, 'classes')
unpacked = os.path.join(build, 'aar-unpacked')
os.makedirs(classes, exist_ok=True)

res_dirs, packages = [], []
for aar in sorted(glob.glob(os.path.join(build, 'aar', '*.aar'))):
    out = os.path.join(unpacked, os.path.basename(aar)[:-4])
    stamp = os.path.join(out, '.unpacked')
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
        open(stamp, 'w').close()
    res = os.path.join(out, 'res')
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
    manifest = os.path.join(out, 'AndroidManifest.xml')
    if os.path.exists(manifest):
        m = re.search(r'package\s*=\s*"([^"]+)"', open(manifest, encoding='utf-8').read())
        if m and m.group(1) not in packages:
            packages.append(m.group(1))

r_dir = os.path.join(build, 'generated-sources', 'r')
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', r_dir,
       '-M', os.path.join(root, 'src/main/AndroidManifest.xml'), '-S', os.path.join(root, 'src/main/res')]
for res in res_dirs:
    cmd += ['-S', res]
cmd += ['-A', os.path.join(root, 'src/main/assets'), '-I', FRAMEWORK,
        '--extra-packages', ':'.join(packages + APP_PACKAGES),
        '-F', os.path.join(build, 'resources.ap_')]
r = subprocess.run(cmd)
if r.returncode:
    sys.exit('aapt failed')

# Robolectric finds the built resources through this file on the test class path.
config = os.path.join(build, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\n' % os.path.join(build, 'resources.ap_'))
    f.write('android_merged_manifest=%s\n' % os.path.join(root, 'src/main/AndroidManifest.xml'))
    f.write('android_merged_assets=%s\n' % os.path.join(root, 'src/main/assets'))
    f.write('android_custom_package=com.tencent.livemaster\n')
