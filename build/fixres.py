"""Rewrites the values of unpacked AAR res/ in the forms that Debian's aapt (Android 10) reads:
<id name=".."/> as <item type="id" name=".."/>, no format on the framework's android: attributes,
and each @id/ in a layout as @+id/."""
import pathlib, re, sys
for f in pathlib.Path(sys.argv[1]).glob('*/res/values*/*.xml'):
    t = f.read_text(encoding='utf-8')
    n = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', t)
    n = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', n)
    if n != t:
        f.write_text(n, encoding='utf-8')
for f in pathlib.Path(sys.argv[1]).glob('*/res/layout*/*.xml'):
    t = f.read_text(encoding='utf-8')
    n = t.replace('"@id/', '"@+id/')
    if n != t:
        f.write_text(n, encoding='utf-8')
