// Builds the note page for SaveImageAndShare from the handlers it calls in order:
// setRtl, then addText / addImage for each element, then finish.
(function () {
    var bridge = window.WebViewJavascriptBridge;
    var content = function () {
        return document.getElementById('content');
    };

    bridge.registerHandler('setRtl', function (data, respond) {
        document.body.dir = (data === 'true') ? 'rtl' : 'ltr';
        respond('ok');
    });

    bridge.registerHandler('addText', function (data, respond) {
        var text = document.createElement('div');
        text.className = 'text';
        text.innerHTML = data || '';
        content().appendChild(text);
        respond('ok');
    });

    bridge.registerHandler('addImage', function (data, respond) {
        if (data) {
            var image = document.createElement('img');
            image.src = 'file://' + data;
            content().appendChild(image);
        }
        respond('ok');
    });

    bridge.registerHandler('finish', function (data, respond) {
        document.body.className = 'finished';
        respond('ok');
    });
})();
